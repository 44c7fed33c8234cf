/*
 * Lists the user's saved items in a pull-to-refresh list and opens the one tapped. Refresh and
 * load-more pass through the loading flag and post a CollectRefreshTask or CollectLoadMoreTask
 * 1000 ms later. requestCollects sends command 20010 with the page to CollectListCallback, and
 * stopRefreshing reopens the flag. A tap opens a screen chosen by the entry type, while long
 * presses are reported as not handled. onResume triggers a refresh each time the screen is shown.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.MyCollectInfo;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.view.pulllv.PullListListener;
import com.pelvelio.carbook.view.pulllv.PullListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullListListener {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButton;

    @ViewInject(R.id.top_title)
    private TextView titleView;

    @ViewInject(R.id.lv)
    PullListView listView;
    /**
     * Sent as the "page" parameter; nothing in this class changes it.
     */
    int page;

    ItemAdapter<MyCollectInfo> adapter;
    /**
     * True while idle: onRefresh and onLoadMore only act when it is true and clear it, and
     * stopRefreshing sets it back.
     */
    private boolean loading = true;
    private Handler handler = new Handler();
    List<MyCollectInfo> collects = new ArrayList<MyCollectInfo>();

    private void openDetail(MyCollectInfo info, String baseUrl) {
        // The URL is the base URL plus otherid; type 1 is sent for both question and share
        // details.
        String url = baseUrl + info.getOtherid();
        Intent intent = new Intent(this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("id", info.getOtherid());
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initViews() {
        backButton.setOnClickListener(this);
        titleView.setText("我的收藏");
        listView.setOnListViewPullListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void initAdapter() {
        // The collects list is handed to the adapter, and CollectItemFactory builds each row.
        adapter = new ItemAdapter<>(this, collects, createItemFactory());
        listView.setAdapter(adapter);
    }

    private ItemCallback createItemFactory() {
        return new CollectItemFactory(this);
    }

    final void requestCollects() {
        // Command 20010 fetches one page of the user's collection.
        Map<String, String> params = RequestParams.create("20010");
        params.put("uid", userInfo.getUid());
        params.put("page", page + "");
        HttpTask task = new HttpTask(params, new CollectListCallback(this));
        task.executeOnExecutor(HttpTask.REQUEST_EXECUTOR);
    }

    final void stopRefreshing() {
        // Ends both pull animations, because either gesture may have led to the request.
        loading = true;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        if (loading) {
            loading = false;
            // The task runs on the UI thread after 1000 ms; any further pull before stopRefreshing
            // is ignored.
            handler.postDelayed(new CollectRefreshTask(this), 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            loading = false;
            handler.postDelayed(new CollectLoadMoreTask(this), 1000);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()) {
            case R.id.ll_top_back_btn_left :
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        // Must follow setContentView and come before initViews, which uses the injected views.
        ViewUtils.inject(this);
        initViews();
        initAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCollectInfo info = (MyCollectInfo) parent.getItemAtPosition(position);
        String type = info.getType();
        // Type 1 opens the full reply list with "replys" set to "0"; types 2 and 3 open detail
        // pages with different base URLs; other types do nothing.
        if (type.equals("1")) {
            String url = ApiUrls.USE_CAR_REPLIES_URL() + info.getOtherid();
            Intent intent = new Intent(this, UseCarLookAllReplys.class);
            Bundle bundle = new Bundle();
            bundle.putString("gid", info.getOtherid());
            bundle.putString("url", url);
            bundle.putString("replys", "0");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (type.equals("2")) {
            openDetail(info, ApiUrls.QUESTION_DETAIL_URL());
        } else if (type.equals("3")) {
            openDetail(info, ApiUrls.SHARE_DETAIL_URL());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false reports the long press as not handled; no delete is offered on this
        // screen.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the list each time the screen comes to the front, including right after
        // onCreate.
        this.onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
