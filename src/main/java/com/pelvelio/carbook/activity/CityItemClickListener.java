package com.pelvelio.carbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvelio.carbook.model.CityInfo;

/**
 * A tap on a city: it goes back to the caller as "cityInfo" with RESULT_OK, and the picker closes.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private final CoiceCityActivity owner;

	CityItemClickListener(CoiceCityActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter at this position must hold CityInfo objects, or the cast fails.
		CityInfo city = (CityInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putParcelable("cityInfo", city);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The result is set before finish so the caller receives it; the dialog closes first so
		// its window does not outlive the screen.
		owner.setResult(Activity.RESULT_OK, intent);
		owner.cityDialog.dismiss();
		owner.finish();
	}
}
