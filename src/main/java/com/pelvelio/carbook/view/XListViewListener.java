package com.pelvelio.carbook.view;

/**
 * What an XListView tells its screen: pulled down past the header (refresh) or asked for the
 * next page (load more).
 */
public interface XListViewListener {

	/**
	 * Called once the header has been pulled down past its full height.
	 */
	void onRefresh();

	/**
	 * Called for the next page, as when the 加载更多 footer is clicked.
	 */
	void onLoadMore();
}
