package com.pelvelio.carbook.view;

/**
 * Told when the list is pulled down at its top (isDown true) and when that pull is let go.
 */
public interface PullToZoomListenerTopView {

	/**
	 * Called on every downward move of a pull, not just once per pull.
	 */
	void onTop(boolean isDown);
}
