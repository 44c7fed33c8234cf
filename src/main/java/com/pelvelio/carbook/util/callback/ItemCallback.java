package com.pelvelio.carbook.util.callback;

/**
 * Told which entry of a list was tapped (on the UI thread).
 */
public interface ItemCallback {

	void gotItem(int index);
}
