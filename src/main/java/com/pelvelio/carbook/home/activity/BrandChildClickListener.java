/*
 * Handles a brand tap in SelectorCarActivity's first stage.
 */
package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.model.NewCarFour;

import java.util.List;
import java.util.Map;

/**
 * A tapped brand: remember where it sits (for the way back from the model stage) and show its
 * series.
 */
class BrandChildClickListener implements ExpandableListView.OnChildClickListener {

    private final SelectorCarActivity owner;
    private final List<String> keyList;
    private final Map<String, List<NewCarFour>> brandMap;

    BrandChildClickListener(SelectorCarActivity owner, List<String> keyList, Map<String, List<NewCarFour>> brandMap) {
        this.owner = owner;
        this.keyList = keyList;
        this.brandMap = brandMap;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group and child positions are stored on the owner before the series are shown, so
        // this brand can be found again later.
        owner.groupIndex = groupPosition;
        owner.childIndex = childPosition;
        // showYears gets the same key list and map that this listener was built with, so the
        // tapped positions index straight into them.
        owner.showYears(keyList, brandMap, groupPosition, childPosition);
        return true;
    }
}
