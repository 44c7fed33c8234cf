package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so every letter group stays expanded.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final SelectorCarActivity owner;

    GroupClickListener(SelectorCarActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
