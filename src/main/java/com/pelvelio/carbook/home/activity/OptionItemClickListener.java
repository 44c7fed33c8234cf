package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Any option of the purchase-intent dialog only closes the dialog; the answer is not kept.
 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {

    private final WelcomeFragment owner;

    OptionItemClickListener(WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is not read, so every row closes the dialog the same way.
        owner.optionDialog.dismiss();
    }
}
