/*
 * Builds each row of the purchase-intent dialog as a plain padded TextView, taking the option text
 * from the owning WelcomeFragment's options list by position.
 */
package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.util.adapter.AdapterCallback;

/**
 * One row of the purchase-intent dialog: the option's text.
 */
class OptionBindingCallback implements AdapterCallback<String> {

    private final WelcomeFragment owner;

    OptionBindingCallback(WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(parent.getContext());
            // Padding is 14 dp turned into pixels: at density 2.0 this is 28 px on each side. It
            // is set only when a new view is made, because recycled rows already have it.
            int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
        }
        text.setText(owner.options.get(position));
        return text;
    }
}
