/*
 * Shows the system message list in an XListView, with a back button in the title bar. onCreate
 * injects the views, stores Resources and calls initList. initList fills the messages list with
 * eight entries that share the same time, intro and type, then binds them through an ItemAdapter
 * whose rows come from MessageItemFactory. Row taps go to MessageItemClickListener. The refresh
 * and load-more callbacks have empty bodies, so the list keeps its first contents.
 */
package com.pelvelio.carbook.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.MessageInfo;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 *
 */
public class MessageActivity extends BaseActivity implements
        XListViewListener {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButton;

    @ViewInject(R.id.top_title)
    private TextView titleView;

    private XListView listView;
    // 资源文件类
    private Resources resources;
    List<MessageInfo> messages = new ArrayList<MessageInfo>();
    private List<MessageInfo> pendingMessages = new ArrayList<MessageInfo>();

    /**
     * 初始化最新通告列表
     */
    private void initList() {
        backButton.setOnClickListener(this);
        // resources must already be set here; onCreate assigns it just before calling initList.
        titleView.setText(resources.getString(R.string.message_title));
        listView = (XListView) findViewById(R.id.lv_message);
        listView.setXListViewListener(this);

        // Adds eight entries with the same time, intro text and type, so every row looks alike.
        for (int i = 0; i < 8; i++) {
            MessageInfo message = new MessageInfo();
            message.setTime("2015-07-22 22:21:22");
            message.setIntro("\u6700\u65b0\u901a\u544a\u6700\u65b0\u901a\u544a\u554a\u54e6\u54e6\u55f7\u55f7\u55f7\u55f7\u55f7\u55f7\u54e6\u554a\u54e6\u554a\u54e6\u554a\u54e6\u554a");
            message.setType("集团新闻:");
            messages.add(message);
        }
        // The adapter is given the messages list and the row factory from createItemFactory; rows
        // reflect whatever that list holds.
        ItemAdapter<MessageInfo> adapter = new ItemAdapter<MessageInfo>(
                this, messages, createItemFactory());
        listView.setAdapter(adapter);
        // Taps are handled by MessageItemClickListener, which receives this activity.
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    /**
     * 生成实例
     *
     * @return
     */
    private ItemCallback createItemFactory() {
        return new MessageItemFactory(this);
    }

    // 页面生命周期回调方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // inject must follow setContentView so the annotated back button and title are found
        // before initList uses them.
        ViewUtils.inject(this);
        // Assigned before initList, which reads the title string through it.
        resources = this.getResources();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_top_back_btn_left:// 页面返回
                this.finish();
                break;
        }
    }

}
