/*
 * Binds each row of the home list from HomePageFragment1's homeSections: the section title, then a
 * MyGridView whose adapter is rebuilt through the inner ItemCallback on every bind. The column
 * count is chosen per section from its first item. PageCallback extends this class, so its rows
 * come from the same getView.
 */
package com.pelvelio.carbook.home.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.home.model.FunctionItem;
import com.pelvelio.carbook.home.model.HomeSection;
import com.pelvelio.carbook.util.adapter.DataCallback;
import com.pelvelio.carbook.utils.callback.AdapterCallback;
import com.pelvelio.carbook.view.MyGridView;

import java.util.List;

/**
 * A row of the home list: the section's title over a grid of its entries (three columns of
 * icons for the function tiles, one column of titles for posts).
 */
class HomeAdapterCallback implements AdapterCallback<HomeSection> {

    /**
     * Gives both levels of rows the fragment's inflater, its section list and its activity.
     */
    final HomePageFragment1 owner;

    HomeAdapterCallback(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.item_home_section, parent, false);
        }
        HomeSection section = owner.homeSections.get(position);
        ((TextView) convertView.findViewById(R.id.tv_section_title)).setText(section.getTitle());
        MyGridView grid = (MyGridView) convertView.findViewById(R.id.gv_section_items);
        List<FunctionItem> items = section.getItems();
        // A section counts as tiles when its first item has an icon. Post entries built by
        // HomeListResponse and RecommendResponse pass a null icon, so they get one column. An
        // empty section also gets one column.
        boolean tiles = !items.isEmpty() && items.get(0).getIcon() != null;
        grid.setNumColumns(tiles ? 3 : 1);
        // A new adapter on each bind stops a recycled row from showing the previous section's
        // items.
        grid.setAdapter(new DataCallback<FunctionItem>(owner.getActivity(), items, new ItemCallback(items)));
        return convertView;
    }

    /** One entry: its icon (if any) and name. */
    private class ItemCallback implements AdapterCallback<FunctionItem> {

        private final List<FunctionItem> items;

        ItemCallback(List<FunctionItem> items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = owner.inflater.inflate(R.layout.item_home_function, parent, false);
            }
            FunctionItem item = items.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_function_icon);
            icon.setImageDrawable(item.getIcon());
            // Visibility is reset on each bind, so a recycled row that showed an icon hides it for
            // an item that has none.
            icon.setVisibility(item.getIcon() == null ? View.GONE : View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_function_name)).setText(item.getName());
            return convertView;
        }
    }
}
