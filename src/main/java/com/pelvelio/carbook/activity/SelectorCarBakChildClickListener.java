/*
 * Handles a tap in the picker's grouped list by looking the row up through the same letter keys
 * and map the list was built from, then branching on the owner's current tab to cast and store it.
 * Picking a brand or a series fills owner fields and redraws the list for the next tab, while
 * picking a model passes every stored id and name to a SeriesLoadTask.
 */
package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.home.activity.SelectorCarActivity;
import com.pelvelio.carbook.home.activity.SeriesLoadTask;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.Series;

import java.util.List;
import java.util.Map;

/**
 * A tapped row of the current tab, remembered as the picker's brand, series or model: the brand
 * tab moves on to the series of all the brand's years, the series tab to its models, and a model
 * submits the car.
 */
class SelectorCarBakChildClickListener implements ExpandableListView.OnChildClickListener {

	private final SelectorCarActivity_Bak owner;
	private final Map<String, ? extends List<?>> cars;
	private final List<String> keys;

	SelectorCarBakChildClickListener(SelectorCarActivity_Bak owner, Map<String, ? extends List<?>> cars, List<String> keys) {
		this.owner = owner;
		this.cars = cars;
		this.keys = keys;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The group position indexes keys, and that key picks the child list in cars, so both must
		// match what the list shows or the wrong row is read.
		Object row = cars.get(keys.get(groupPosition)).get(childPosition);
		switch (owner.currentTab) {
		case 1:
			NewCarFour car = (NewCarFour) row;
			owner.brandName = car.getName();
			owner.brandId = car.getId();
			owner.years = car.getYears();
			SelectorCarActivity.mergeSeries(owner.years, owner.seriesByLetter);
			owner.showExpandableList(3, owner.extractSeriesLetters(owner.seriesByLetter), owner.seriesByLetter);
			break;
		case 3:
			Series series = (Series) row;
			owner.seriesName = series.getName();
			owner.seriesId = series.getId();
			owner.yearId = series.getYid();
			// The year name is looked up in the brand's years by this series' year id, so a brand
			// must already have been picked.
			owner.yearName = SelectorCarActivity.yearName(owner.years, owner.yearId, null);
			owner.modelsByLetter = series.getModels();
			owner.showExpandableList(4, owner.extractModelLetters(owner.modelsByLetter), owner.modelsByLetter);
			break;
		// Any tab other than 1 or 3 treats the row as a model.
		default:
			Models model = (Models) row;
			owner.modelName = model.getModel();
			owner.modelId = model.getId();
			new SeriesLoadTask(owner, owner.fromSplash, owner.brandId, owner.yearId, owner.seriesId, owner.modelId,
					owner.brandName, owner.yearName, owner.seriesName, owner.modelName, null).submit();
			break;
		}
		// Returning true marks the click as handled.
		return true;
	}
}
