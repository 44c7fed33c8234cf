/*
 * Drives the older car picker through its stages: stage 1 lists brands, stage 3 series and stage 4
 * models. Each tap stores the chosen item's fields on the owner, then moves to the next stage or,
 * at the model stage, starts SeriesLoadTask with everything collected.
 */
package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.Series;

import java.util.List;
import java.util.Map;

/**
 * A tapped row, remembered in the picker's fields: a brand (id, name, logo) shows its series of
 * all years, a series shows its models, and a model submits the car.
 */
class BakBrandChildClickListener implements ExpandableListView.OnChildClickListener {

	private final SelectorCarActivity_Bak owner;
	/**
	 * Holds the map shown at the current stage, keyed by index letter; its element type depends on
	 * the stage, so items are cast in onChildClick.
	 */
	private final Map<String, ? extends List<?>> brandMap;
	/**
	 * Lists the letters in group order, so group position i maps to keyList.get(i).
	 */
	private final List<String> keyList;

	BakBrandChildClickListener(SelectorCarActivity_Bak owner, Map<String, ? extends List<?>> brandMap, List<String> keyList) {
		this.owner = owner;
		this.brandMap = brandMap;
		this.keyList = keyList;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Looks up the tapped item by the group's letter and the child position; the cast below
		// must match the stage the map was built for.
		Object item = brandMap.get(keyList.get(groupPosition)).get(childPosition);
		if (owner.stage == 1) {
			NewCarFour car = (NewCarFour) item;
			owner.carId = car.getId();
			owner.carName = car.getName();
			owner.carLogo = car.getLogo();
			owner.years = car.getYears();
			// The brand's series of every year are merged into seriesMap before being sorted into
			// letters and shown as stage 3.
			SelectorCarActivity.mergeSeries(owner.years, owner.seriesMap);
			owner.showBrands(3, owner.sortSeriesLetters(owner.seriesMap), owner.seriesMap);
		} else if (owner.stage == 3) {
			Series series = (Series) item;
			owner.seriesId = series.getId();
			owner.yearId = series.getYid();
			// The year name is looked up among the brand's years by the series' year id.
			owner.yearName = SelectorCarActivity.yearName(owner.years, owner.yearId, null);
			owner.modelName = series.getName();
			owner.modelMap = series.getModels();
			owner.showBrands(4, owner.sortModelLetters(owner.modelMap), owner.modelMap);
		} else {
			Models model = (Models) item;
			owner.modelId = model.getId();
			owner.selectedName = model.getModel();
			// Selections gathered in stages 1 and 3 are passed along from the owner's fields, so
			// those fields must still hold them when the model is tapped.
			new SeriesLoadTask(owner, owner.fromSplash, owner.carId, owner.yearId, owner.seriesId, owner.modelId,
					owner.carName, owner.yearName, owner.modelName, owner.selectedName, owner.carLogo).submit();
		}
		// Returning true marks the child click as handled.
		return true;
	}
}
