package com.pelvelio.carbook.view.pulllv;

import com.pelvelio.carbook.view.XListViewListener;

/**
 * What a PullListView tells its screen: pulled down past the header (refresh) or asked for the
 * next page (load more).
 */
public interface PullListListener extends XListViewListener {
}
