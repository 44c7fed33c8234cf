/*
 * Runs the guide screen: a category strip, a search box and a paged, pull-to-refresh list of
 * questions. Every onResume calls reload, which empties the lists, rebuilds the adapter, rebinds
 * listeners and sends request 20013 for categories and request 20018 for page 1 with an empty type
 * and keyword. The fields page, keyword, searchType and hasMore carry the search state between
 * requests. Refresh and search reset page to 1, and load-more increments it. Replies go to
 * GuideTypeCallback and GuideSearchCallback. showGuideTable draws guideTypes into the strip, and
 * stopRefreshing ends the list indicators.
 */
package com.pelvelio.carbook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.activity.UseCarAddQusetionActivity;
import com.pelvelio.carbook.activity.UseCarChildActivity;
import com.pelvelio.carbook.activity.UseCarConsult;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.adapter.UseCarGuideMainAdapter;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.model.GuideTypeInfo;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuideFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    private View rootView;
    /**
     * Set true in each onCreateView. setupListView clears the search box focus once and resets the
     * flag, so later reloads leave focus alone.
     */
    private boolean focusPending;

    @ViewInject(R.id.et_usecar_content)
    EditText searchInput;
    @ViewInject(R.id.iv_usecar_voice)
    private ImageView voiceButton;
    @ViewInject(R.id.ll_usecar_sousuo1)
    private LinearLayout searchLayout;

    @ViewInject(R.id.table)
    private LinearLayout guideTable;
    @ViewInject(R.id.lv_usecar_main)
    XListView listView;

    @ViewInject(R.id.iv_usecar_consult)
    private ImageView consultButton;
    @ViewInject(R.id.iv_usrcar_add)
    private ImageView addButton;

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * This is the 1-based page number sent as "page".
     */
    int page;
    private String keyword;
    /**
     * Sent as "type"; reload sets it to "" on every resume.
     */
    private String searchType;

    /**
     * This is the list handed to UseCarGuideMainAdapter. onItemClick reads rows from it.
     */
    List<UseCar20002Data> questions = new ArrayList<UseCar20002Data>();
    List<UseCar20002Data> allQuestions = new ArrayList<UseCar20002Data>();
    List<GuideTypeInfo> guideTypes = new ArrayList<GuideTypeInfo>();
    /**
     * Passed to setPullLoadEnable when the list is set up. search and onRefresh reset it to false.
     */
    boolean hasMore = false;

    UseCarGuideMainAdapter adapter;
    InputMethodManager inputMethodManager;
    LayoutInflater inflater;
    Gson gson = new Gson();

    // 绑定事件
    private void bindListeners() {
        // Called on every reload. Each setter replaces the previous listener, and a new
        // SearchEditorActionListener is created each time.
        listView.setOnItemClickListener(this);
        voiceButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    // 滚动加载
    private void setupListView() {
        // Reads the refresh time under the key "UseCarGuideActivity", the same key that
        // stopRefreshing saves under.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(hasMore);
        listView.setRefreshTime(ToastUtil.getRefreshTime(getActivity(), "UseCarGuideActivity"));

        if( focusPending ){
            searchInput.clearFocus();
            focusPending = false;
        }
        // A new adapter is built on each call over the questions list, which reload has just
        // cleared.
        adapter = new UseCarGuideMainAdapter(context, questions);
        listView.setAdapter(adapter);
    }

    private void requestGuideTypes() {
        // Request code 20013 carries no extra parameters and runs on HttpTask.executor.
        Map<String, String> params = RequestParams.create("20013");
        new HttpTask(params, createTypeCallback()).executeOnExecutor(HttpTask.executor);
    }

    // 分类回调
    private ResponseCallback createTypeCallback() {
        return new GuideTypeCallback(this);
    }

    // 搜索回调
    private ResponseCallback createSearchCallback() {
        return new GuideSearchCallback(this);
    }

    final void search() {
        keyword = searchInput.getText().toString();
        // The length check adds nothing to isEmpty. Searching starts again at page 1 and keeps
        // searchType.
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
            hasMore = false;
            page = 1;
            requestSearch(searchType, page, keyword);
        } else {
            ToastUtil.showToast(getActivity(), "请输入搜索内容");
        }
    }

    /**
     * Uses context, so it must run after onCreateView. The cast to Activity is needed for
     * overridePendingTransition.
     */
    public void openChildActivity(int type) {
        Intent intent = new Intent(context, UseCarChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
    }

    /**
     * The page number is turned into a string. For example, reload sends type "", page "1" and
     * filter "".
     */
    public void requestSearch(String type, int page, String filter) {
        Map<String, String> params = RequestParams.create("20018");
        params.put("type", type);
        params.put("mid", userInfo.getMid());
        params.put("uid", userInfo.getUid());
        params.put("page", page + "");
        params.put("filter", filter);
        new HttpTask(params, createSearchCallback()).executeOnExecutor(HttpTask.executor);
    }

    public void reload() {
        // Both lists are emptied before setupListView builds the new adapter, so the list starts
        // empty. The two requests that follow are independent, and their replies may arrive in
        // either order.
        questions.clear();
        allQuestions.clear();
        setupListView();
        bindListeners();
        requestGuideTypes();
        searchType = "";
        page = 1;
        keyword = "";
        requestSearch(searchType, page, keyword);
    }

    // 显示分类
    protected void showGuideTable() {
        // With no categories, the strip keeps its old views. Otherwise it is rebuilt with one
        // inflated item per category.
        if (guideTypes != null && guideTypes.size() > 0) {
            int size = guideTypes.size();
            guideTable.removeAllViews();
            for (int i = 0; i < size; i++) {
                View item = inflater.inflate(R.layout.item_table_guide, null);
                ImageView iconView = (ImageView) item.findViewById(R.id.iv);
                TextView nameView = (TextView) item.findViewById(R.id.name);

                final GuideTypeInfo info = guideTypes.get(i);
                imageLoader.displayImage(info.getImg(), iconView, displayOptions);
                nameView.setText(info.getName());
                // Each listener holds its own GuideTypeInfo, so a tap acts on that item's
                // category.
                item.setOnClickListener(new GuideTypeClickListener(this, info));

                guideTable.addView(item);
            }
        }
    }

    @Override
    public void onRefresh() {
        listView.setRefreshTime(ToastUtil.getRefreshTime(getActivity(), "UseCarGuideActivity"));
        hasMore = false;
        page = 1;
        keyword = searchInput.getText().toString();
        requestSearch(searchType, page, keyword);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. From page 2 the next request asks for page 3.
        page += 1;
        keyword = searchInput.getText().toString();
        requestSearch(searchType, page, keyword);
    }

    public void stopRefreshing() {
        // The time is saved through RefreshTimeUtils and read back through
        // ToastUtil.getRefreshTime under the same key. Both the refresh and the load-more
        // indicators are stopped.
        RefreshTimeUtils.saveRefreshTime(context, "UseCarGuideActivity");
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_usecar_sousuo1:
                search();
                break;
            case R.id.et_usecar_content:
                searchInput.requestFocus();
                break;
            // Consulting is gated on a non-empty avatar and passes the uid field. Adding a
            // question is gated on a non-empty userInfo uid and otherwise opens LoginActivity.
            case R.id.iv_usecar_consult:
                if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                    Intent intent = new Intent(context, UseCarConsult.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
                } else {
                    ToastUtil.showToast(context, "请先登录");
                }
                break;
            case R.id.iv_usrcar_add:
                if (TextUtils.isEmpty(userInfo.getUid())) {
                    startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
                } else {

                    startActivity(new Intent(context, UseCarAddQusetionActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsUtils.getDisplayOptions();
        rootView = inflater.inflate(R.layout.activity_usecarguide, container, false);
        // Must run before anything touches the injected views.
        ViewUtils.inject(this, rootView);
        showLoading();
        // context stays null until this point; bindListeners and setupListView run from onResume,
        // which comes after this.
        context = getActivity();
        focusPending = true;
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (questions != null && questions.size() > 0) {
            // The index is shifted by one, so position 1 maps to questions[0]. Position 0 would
            // give index -1.
            UseCar20002Data data = questions.get(position - 1);
            String gid = data.id;
            // The detail URL is guideDetailUrl() followed by the question id. It is passed along
            // with the gid and the reply count.
            String reqUrl = ApiUrls.guideDetailUrl() + gid;
            String replys = data.replys;
            Intent intent = new Intent(context, UseCarLookAllReplys.class);
            Bundle bundle = new Bundle();
            bundle.putString("gid", gid);
            bundle.putString("replys", replys);
            bundle.putString("url", reqUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from another screen refetches page 1 and clears
        // searchType and keyword.
        reload();
    }
}
