package com.pelvelio.carbook.manual.fragment;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * NewCarHBFragment's picture loads with nothing more to do at any step.
 */
class NewCarImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * owner is not kept, and every loading step keeps the library's default.
	 */
	NewCarImageLoadingListener(NewCarHBFragment owner) {
	}
}
