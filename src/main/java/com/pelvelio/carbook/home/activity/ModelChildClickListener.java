/*
 * Handles a model tap, the last stage of SelectorCarActivity.
 */
package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.model.Models;

import java.util.List;

/**
 * A tapped model completes the choice: keep its name and id and submit the car.
 */
class ModelChildClickListener implements ExpandableListView.OnChildClickListener {

    private final SelectorCarActivity owner;
    private final List<String> keyList;

    ModelChildClickListener(SelectorCarActivity owner, List<String> keyList) {
        this.owner = owner;
        this.keyList = keyList;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The model is taken from owner.modelMap by the group's letter, so keyList must be the
        // letter list this map was shown with.
        Models models = owner.modelMap.get(keyList.get(groupPosition)).get(childPosition);
        owner.selectedName = models.getModel();
        owner.modelId = models.getId();
        // The model id and name are stored on the owner just before this call because they are not
        // among its arguments; the brand, year, series name and logo come from fields set in
        // earlier stages.
        owner.loadSeriesData(owner.carId, owner.carName, owner.yearName, owner.modelName, owner.logoUrl);
        return true;
    }
}
