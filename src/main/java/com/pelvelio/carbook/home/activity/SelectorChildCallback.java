/*
 * Supplies the group and child rows of the car picker's expandable list, reading names from maps
 * held by SelectorCarActivity under each index key. The stage fixed at construction chooses which
 * map a child comes from. Both row kinds use one layout and differ only in background: groups get
 * the parent colour, and children alternate between grey and white.
 */
package com.pelvelio.carbook.home.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.utils.adapterutil.ExpandableListItem;

import java.util.List;

/**
 * Rows of the picker's expandable list: the group is the index letter, the child is a brand
 * (stage 1), a series (stage 3) or a model (stage 4, after its year name).
 */
class SelectorChildCallback implements ExpandableListItem {

    private final SelectorCarActivity owner;
    private final int stage;
    /**
     * Read only in stage 4. A null value (from the three-argument constructor) or an empty one
     * leaves the model name without a year prefix.
     */
    private final String yearName;
    /**
     * Index letters in display order. Group n shows keyList.get(n), and its children are looked up
     * in the owner's map under that same key.
     */
    private final List<String> keyList;

    SelectorChildCallback(SelectorCarActivity owner, int stage, List<String> keyList) {
        this(owner, stage, null, keyList);
    }

    SelectorChildCallback(SelectorCarActivity owner, int stage, String yearName, List<String> keyList) {
        this.owner = owner;
        this.stage = stage;
        this.yearName = yearName;
        this.keyList = keyList;
    }

    /**
     * Group and child rows are both inflated from item_selector, so the name view is found the
     * same way for either.
     */
    private TextView rowText(View convertView) {
        return (TextView) convertView.findViewById(R.id.item_selctor_name);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
        }
        rowText(convertView).setText(keyList.get(groupPosition));
        // The background is set on every bind, so a view handed in for reuse does not keep a
        // colour from its earlier use.
        convertView.setBackgroundColor(owner.getResources().getColor(R.color.selector_parent));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
        }
        // Even child positions (0, 2, 4…) are grey and odd ones white, so the rows of each group
        // are striped.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundColor(owner.getResources().getColor(R.color.greybg));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        String key = keyList.get(groupPosition);
        String name = null;
        // Any stage other than 1, 3 or 4 leaves name null, and the row's text is then set to null.
        switch (stage) {
            case 1:
                NewCarFour brand = owner.savedBrandMap.get(key).get(childPosition);
                name = brand.getName();
                break;
            case 3:
                Series series = owner.seriesMap.get(key).get(childPosition);
                name = series.getName();
                break;
            case 4:
                Models models = owner.modelMap.get(key).get(childPosition);
                // For example, yearName "2015" and model "1.6L" give the row text "2015款 1.6L".
                name = TextUtils.isEmpty(yearName) ? models.getModel() : yearName + "款 " + models.getModel();
                break;
            default:
                break;
        }
        rowText(convertView).setText(name);
        return convertView;
    }
}
