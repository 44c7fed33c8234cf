/*
 * Binds one index letter per row, reusing the pickers' item_selector layout.
 */
package com.pelvelio.carbook.home.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.adapter.AdapterCallback;

import java.util.List;

/**
 * A row of the letter index beside the list of a car picker (SelectorCarActivity and both
 * SelectorCarActivity_Bak).
 */
public class LetterBindingCallback implements AdapterCallback<String> {

    private final Context owner;
    /**
     * Row position i shows letters.get(i), so this list must match the list's group order for the
     * letters to line up.
     */
    private final List<String> letters;

    public LetterBindingCallback(Context owner, List<String> letters, int stage) {
        this.owner = owner;
        this.letters = letters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no view is offered for reuse; otherwise only the recycled
        // row's text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_selctor_name);
        text.setText(letters.get(position));
        return convertView;
    }
}
