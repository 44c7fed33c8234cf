/*
 * Parses the 90001 reply's data into UseCar20002Data posts and replaces recommendItems with them.
 * It then turns the post titles into icon-less entries under a new 推荐 section, appends that
 * section to homeSections and refreshes the home adapter.
 */
package com.pelvelio.carbook.home.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.guide.model.UseCar20002Data;
import com.pelvelio.carbook.home.model.FunctionItem;
import com.pelvelio.carbook.home.model.HomeSection;
import com.pelvelio.carbook.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply of 90001 (recommended posts): kept in recommendItems and shown as a "推荐" section of
 * the home list.
 */
class RecommendResponse extends ResponseCallback {

    private final HomePageFragment1 owner;

    RecommendResponse(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map<String, String> reply) {
        List<UseCar20002Data> recommends = new Gson().fromJson(reply.get("data"),
                new TypeToken<List<UseCar20002Data>>() {
                }.getType());
        // The list is cleared first, so recommendItems holds only this reply's posts. If the data
        // does not parse to a list, it stays empty and the section has no entries.
        owner.recommendItems.clear();
        if (recommends != null) {
            owner.recommendItems.addAll(recommends);
        }
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        for (UseCar20002Data guide : owner.recommendItems) {
            // A null icon makes HomeAdapterCallback show this section as one column of titles.
            items.add(new FunctionItem("推荐", guide.title, null));
        }
        HomeSection section = new HomeSection();
        section.setTitle("推荐");
        section.setItems(items);
        owner.homeSections.add(section);
        owner.homeAdapter.notifyDataSetChanged();
    }
}
