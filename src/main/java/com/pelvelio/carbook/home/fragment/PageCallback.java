package com.pelvelio.carbook.home.fragment;

/**
 * Rows for a given page of the home list; they are the same rows as HomeAdapterCallback's.
 */
class PageCallback extends HomeAdapterCallback {

    private final int page;

    PageCallback(HomePageFragment1 owner, int page) {
        // owner supplies the inflater, sections and activity used by every row.
        super(owner);
        this.page = page;
    }
}
