package com.pelvelio.carbook.view.pulllv;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvelio.carbook.view.XListView;

/**
 * The XListView under the name some screens use: a pull-down header (row 0) and a "加载更多"
 * footer, which is on from the start since these screens never switch it.
 */
public class PullListView extends XListView {

	public PullListView(Context context) {
		super(context);
		// The footer is on before any listener is set, so load-more can fire as soon as one is
		// given.
		setPullLoadEnable(true);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullLoadEnable(true);
	}

	/**
	 * Same as setXListViewListener: PullListListener adds nothing to XListViewListener.
	 */
	public void setOnListViewPullListener(PullListListener listener) {
		setXListViewListener(listener);
	}
}
