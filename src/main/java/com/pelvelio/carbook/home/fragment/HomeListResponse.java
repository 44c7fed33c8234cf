package com.pelvelio.carbook.home.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvelio.carbook.guide.model.UseCar20002Data;
import com.pelvelio.carbook.home.model.FunctionItem;
import com.pelvelio.carbook.home.model.HomeSection;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply of 20018 (one page of guide posts): the posts are added to the guide section of the home
 * list (created after the sections already there); fewer than 10 posts means no further page.
 * The loading dialog opened with the page closes here.
 */
class HomeListResponse extends ResponseCallback {

    static final String GUIDE_TITLE = "用车指南";

    private final HomePageFragment1 owner;

    HomeListResponse(HomePageFragment1 owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map<String, String> reply) {
        List<UseCar20002Data> page = new Gson().fromJson(reply.get("data"),
                new TypeToken<List<UseCar20002Data>>() {
                }.getType());
        // Null data counts as an empty page, which also ends paging.
        if (page == null) {
            page = new ArrayList<UseCar20002Data>();
        }
        // Pages add up: the section below is rebuilt from every post loaded so far.
        owner.guideItems.addAll(page);
        // A full page of 10 or more allows another request; 9 or fewer ends it.
        owner.canLoadMore = page.size() >= 10;
        HomeSection section = null;
        // If several sections share the title, the last one found is filled.
        for (HomeSection s : owner.homeSections) {
            if (GUIDE_TITLE.equals(s.getTitle())) {
                section = s;
            }
        }
        // Made once, on the first page, and placed after the sections present then.
        if (section == null) {
            section = new HomeSection();
            section.setTitle(GUIDE_TITLE);
            owner.homeSections.add(section);
        }
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        for (UseCar20002Data guide : owner.guideItems) {
            items.add(new FunctionItem(GUIDE_TITLE, guide.title, null));
        }
        section.setItems(items);
        owner.homeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(int statusCode, String message) {
        ToastUtil.showToast(owner.getActivity(), message);
    }

    @Override
    protected void onFinish(Map<String, String> reply) {
        owner.hideLoading();
    }
}
