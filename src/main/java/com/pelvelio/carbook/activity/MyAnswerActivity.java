/*
 * Lists the user's own replies in a pull-to-refresh list and lets the user open or delete one.
 * Refresh and load-more pass through the loading flag and run a task 1000 ms later. requestAnswers
 * sends command 20014 with the current page, AnswerListCallback handles the reply, and
 * stopRefreshing reopens the flag. A tap opens a screen chosen by the entry type. A long press
 * builds a delete request for that type and shows a confirm dialog, and deleteAnswer posts the
 * request. onResume triggers a refresh, so the list reloads whenever the screen becomes visible.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.MyAnswerInfo;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.view.pulllv.PullListListener;
import com.pelvelio.carbook.view.pulllv.PullListView;
import com.pelvelio.carbook.wight.ConfirmDialog;
import com.pelvelio.carbook.wight.DialogFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的回答
 *
 */
public class MyAnswerActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullListListener {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButton;

    @ViewInject(R.id.top_title)
    private TextView titleView;

    // 刷新控件
    @ViewInject(R.id.lv)
    PullListView listView;

    /**
     * Sent as the "page" parameter by requestAnswers; nothing in this class changes it.
     */
    int page;

    ItemAdapter<MyAnswerInfo> adapter;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    // 刷新状态信息
    private boolean loading = true;
    /**
     * Created on the UI thread, so the delayed refresh and load-more tasks run there.
     */
    private Handler handler = new Handler();
    List<MyAnswerInfo> answers = new ArrayList<MyAnswerInfo>();

    /**
     * 弹出提问详情
     *
     * @param info
     * @param baseUrl
     */
    private void openDetail(final MyAnswerInfo info, final String baseUrl) {
        // The detail URL is the base URL with otherid appended.
        String url = baseUrl + info.getOtherid();
        Intent intent = new Intent(this,
                DetailsActivity.class);
        Bundle bundle = new Bundle();
        // Both question and share details open with type 1; only the base URL differs.
        bundle.putInt("type", 1);
        bundle.putString("id", info.getOtherid());
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    ConfirmDialog deleteDialog;

    /**
     * 弹出对话框确认删除回复
     *
     * @param params
     * @param position
     */
    private void confirmDelete(Map<String, String> params, int position) {
        // DeleteAnswerCallback receives the request params and the list position for use once the
        // user confirms.
        deleteDialog = DialogFactory.createConfirmDialog(activity,
                new DeleteAnswerCallback(this, params, position));
        deleteDialog.setTitle("确认要删除此回复吗");
        deleteDialog.show();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton.setOnClickListener(this);
        titleView.setText("我的回答");
        listView.setOnListViewPullListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 初始化控件方法
     */
    private void initAdapter() {
        // 图片加载
        imageLoader = ImageLoader.getInstance();
        // 数据管理实例
        imageOptions = ImageOptionsUtils.getDisplayOptions();

        // The answers list is handed to the adapter, and AnswerItemFactory builds each row.
        adapter = new ItemAdapter<MyAnswerInfo>(this, answers,
                createItemFactory());
        listView.setAdapter(adapter);
    }

    private ItemCallback createItemFactory() {
        return new AnswerItemFactory(this);
    }

    /**
     * 请求我的回答列表
     */
    final void requestAnswers() {
        // Command 20014 fetches one page of the user's answers.
        Map<String, String> params = RequestParams.create("20014");
        params.put("uid", userInfo.getUid());
        params.put("page", page + "");
        HttpTask task = new HttpTask(
                params, new AnswerListCallback(this));
        // The reply goes to AnswerListCallback, which receives this activity.
        task.executeOnExecutor(HttpTask.REQUEST_EXECUTOR);
    }

    /**
     * 停止刷新
     */
    final void stopRefreshing() {
        // Resets the flag and ends both the pull-down and pull-up animations, because either
        // gesture may have started the request.
        loading = true;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 删除我的回答
     *
     * @param params
     * @param position
     */
    protected void deleteAnswer(Map<String, String> params, int position) {
        // The position travels with the request to DeleteAnswerRequest along with this activity.
        new HttpTask(params,
                new DeleteAnswerRequest(this, position)).executeOnExecutor(HttpTask.REQUEST_EXECUTOR);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Example: two pulls within one second post one AnswerRefreshTask; the second pull finds
        // loading false and returns.
        if (loading) {
            loading = false;
            handler.postDelayed(new AnswerRefreshTask(this), 1000);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (loading) {
            loading = false;
            handler.postDelayed(new AnswerLoadMoreTask(this), 1000);
        }
    }

    /**
     * 覆写点击回调方法
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_top_back_btn_left:
                this.finish();
                break;
        }
    }

    // 页面生命周期方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myanswer);
        ViewUtils.inject(this);
        // inject comes first because initViews uses the injected views.
        initViews();
        initAdapter();
    }

    /**
     * 覆写点击回调方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MyAnswerInfo info = (MyAnswerInfo) parent.getItemAtPosition(position);
        String type = info.getType();
        // Type 1 opens the full reply list with gid, url and "replys" set to "0"; types 2 and 3
        // open a detail page from different base URLs; any other type does nothing.
        if (type.equals("1")) {
            String url = ApiUrls.USE_CAR_REPLIES_URL()
                    + info.getOtherid();
            Intent intent = new Intent(
                    this,
                    UseCarLookAllReplys.class);
            Bundle bundle = new Bundle();
            bundle.putString("gid", info.getOtherid());
            bundle.putString("url", url);
            bundle.putString("replys", "0");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (type.equals("2")) {
            openDetail(info,
                    ApiUrls.QUESTION_DETAIL_URL());
        } else if (type.equals("3")) {
            openDetail(info,
                    ApiUrls.SHARE_DETAIL_URL());
        }
    }

    /**
     * 覆写长按回调方法
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        MyAnswerInfo answer = (MyAnswerInfo) parent
                .getItemAtPosition(position);
        // Each type maps to its own delete command: 1 uses 20005 with uid and rid, 2 uses 30012
        // and 3 uses 30007, both with commentid; for any other type params remains null when
        // passed on.
        Map<String, String> params = null;
        String type = answer.getType();
        if (type.equals("1")) {
            params = RequestParams.create("20005");
            params.put("uid", userInfo.getUid());
            params.put("rid", answer.getId());
        } else if (type.equals("2")) {
            params = RequestParams.create("30012");
            params.put("commentid", answer.getId());
        } else if (type.equals("3")) {
            params = RequestParams.create("30007");
            params.put("commentid", answer.getId());
        }
        // Passes the position minus one, so row 3 of the list view becomes index 2; returning true
        // marks the long press as handled.
        confirmDelete(params, position - 1);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshing here reloads the list each time the screen comes to the front, including the
        // first showing after onCreate.
        this.onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
