package com.pelvelio.carbook.home.activity;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so every letter group of a car picker (SelectorCarActivity and both
 * SelectorCarActivity_Bak) stays expanded.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public GroupClickListener(Context owner) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // True consumes the click, so the list never collapses or expands a group.
        return true;
    }
}
