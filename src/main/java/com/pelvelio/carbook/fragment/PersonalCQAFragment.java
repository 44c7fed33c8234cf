/*
 * Shows one of three personal lists in a pull-to-refresh XListView: collected items, the user's
 * questions, or replies. The list is chosen by a type kept in the fragment arguments. getData
 * fetches a page on a background runnable through UserInfoService, stores the raw reply in
 * jsonString and posts a what-code to mHandler. mHandler parses that reply on the main thread and
 * either builds a new PersonCQAAdapter or appends to the current one, with page and isMore
 * carrying paging state between refresh, load-more and the handler. Tapping a row opens a detail
 * screen, and a long-press delete removes the row locally and sends a cancel or delete request
 * whose reply is toasted.
 */
package com.pelvelio.carbook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.CommonChildDetailActivity;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.adapter.PersonCQAAdapter;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.PersonalCollectsList20010;
import com.pelvelio.carbook.model.PersonalQuestionAndReplysListInfo;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click and XListView refresh/load-more listener; initView registers it for
 * both.
 */
public class PersonalCQAFragment extends Fragment implements OnItemClickListener, IXListViewListener {
    private View view;
    private Context context;
    private XListView xListView;
    private PersonCQAAdapter adapter;
    /**
     * Page number sent to the server, starting at 1; onRefresh resets it to 1 and onLoadMore
     * increments it before fetching.
     */
    private int page = 1;
    /**
     * Serves two roles: after a response it records whether a full page of 10 or more items came
     * back, and the next response reads it to choose between appending and rebuilding the adapter.
     */
    private boolean isMore = false;
    private int mposition = 0;
    private JsonInfo jsonInfo;
    /**
     * Rows of the collects list (type 0); a list position p maps to index p - 1 here.
     */
    private List<PersonalCollectsList20010> listC = new ArrayList<PersonalCollectsList20010>();
    /**
     * Rows of the questions or replies list (types 1 and 2), indexed like listC.
     */
    private List<PersonalQuestionAndReplysListInfo> listQR = new ArrayList<PersonalQuestionAndReplysListInfo>();
    private UserInfoService service;
    private String TAG = "PersonalCQAFragment";
    /**
     * Latest raw server reply, written inside background runnables and read by mHandler once the
     * matching message arrives.
     */
    private String jsonString;
    private GetUserInfo getUserInfo;
    private String uid;
    private int type;
    /**
     * Set from setUserVisibleHint; the delete handler acts only while this is true.
     */
    private boolean isFlag = false;

    /**
     * Handles messages on the main thread: what 0 parses collects, what 1 parses questions or
     * replies, and what 2 toasts the msg field of a cancel or delete reply.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 查看收藏
                    if (!TextUtils.isEmpty(jsonString)) {
                        List<PersonalCollectsList20010> list = jsonInfo.getCollectsList(jsonString);
                        if (list != null && list.size() > 0) {
                            // On a first load or a refresh listC starts again from this page, as
                            // the adapter does.
                            if (!isMore) {
                                listC.clear();
                            }
                            listC.addAll(list);
                            // 判断是否是加载更多
                            if (isMore) {
                                if (adapter != null) {
                                    adapter.addCollects(list);
                                }
                            } else {
                                adapter = new PersonCQAAdapter(list, context, type);
                                xListView.setAdapter(adapter);
                            }
                        }
                        // Example: page 1 returns 10 items, so isMore becomes true and pull-load
                        // is enabled; page 2 returns 4, which are appended, and then isMore
                        // becomes false and pull-load turns off.
                        if (jsonString != null && list != null && list.size() >= 10) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                        xListView.setPullLoadEnable(isMore);
                    } else {
                        MUtils.toast(context, R.string.load_text_failure);
                    }
                    // stopLoad runs on an empty response too, so the list's refresh and load-more
                    // indicators never keep spinning.
                    stopLoad();
                    MUtils.dismissProgressDialog();
                    break;
                case 1:
                    if (!TextUtils.isEmpty(jsonString)) {
                        // Reached for both type 1 and type 2, because getData posts message 1 for
                        // each; type is passed on to the adapter.
                        List<PersonalQuestionAndReplysListInfo> list = jsonInfo.getQuestionAndReplysList(jsonString);
                        if (list != null && list.size() > 0) {
                            if (!isMore) {
                                listQR.clear();
                            }
                            listQR.addAll(list);
                            // 判断是否是加载更多
                            if (isMore) {
                                if (adapter != null) {
                                    adapter.addQAR(list);
                                }
                            } else {
                                adapter = new PersonCQAAdapter(context, list, type);
                                xListView.setAdapter(adapter);
                            }
                        }
                        if (jsonString != null && list != null && list.size() >= 10) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                        xListView.setPullLoadEnable(isMore);
                    } else {
                        MUtils.toast(context, R.string.load_text_failure);
                    }
                    stopLoad();
                    MUtils.dismissProgressDialog();
                    break;
                case 2:
                    try {
                        // If the reply is not JSON or lacks a msg key, the stack trace is printed
                        // and no toast is shown.
                        JSONObject jobject = new JSONObject(jsonString);
                        MUtils.toast(context, jobject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The system re-creates fragments through this public no-argument constructor, with the
     * arguments bundle restored.
     */
    public PersonalCQAFragment() {
    }

    // 0代表查看收藏 1 代表 查看问答 2 表示 查看回复
    public PersonalCQAFragment(int type) {
        this.type = type;
        // The type is kept in the arguments, so a fragment the system re-creates shows the same
        // list.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personal_cqa_fragment, container, false);
        context = getActivity();
        // Read from the arguments rather than the field, so the stored type survives re-creation.
        type = getArguments().getInt("type");
        service = new UserInfoService();
        jsonInfo = new JsonInfo();
        getUserInfo = new GetUserInfo(context);
        // uid must be set before getData, since the request runnables send it.
        getUseInfoData(); // 用户数据
        // initView comes before getData because the handler and stopLoad use xListView.
        initView();
        getData(type);
        return view;
    }

    private void initView() {
        xListView = (XListView) view.findViewById(R.id.qqlistview);
        xListView.setOnItemClickListener(this);
        registerForContextMenu(xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(isMore);
        xListView.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
    }

    // 获取用户id
    public void getUseInfoData() {
        // Falls back to "0" when the stored uid is empty or the literal text "null".
        if (getUserInfo != null && !TextUtils.isEmpty(getUserInfo.getUid()) && !getUserInfo.getUid().equals("null")) {
            uid = getUserInfo.getUid();
        } else {
            uid = "0";
        }
    }

    // 按类型获取列表数据
    public void getData(final int type) {
        // With no network nothing is requested and no dialog is shown; a pull refresh or
        // load-more indicator is stopped.
        if (HttpUtil.isNetworkAvailable(context)) {
            MUtils.showLoadDialog(context, R.string.load_text);
            // The request runs off the main thread; the result goes back to the UI only through
            // mHandler.
            HttpUtil.execute(new Runnable() {

                @Override
                public void run() {
                    if (type == 0) {
                        // The page is sent as text; for example, page 3 becomes "3".
                        jsonString = service.getUseCarCollectsList(uid, page + "");
                        mHandler.sendEmptyMessage(0);
                    } else if (type == 1) {
                        jsonString = service.getUseQuestionectsList(uid, page + "");
                        mHandler.sendEmptyMessage(1);
                    } else if (type == 2) {
                        jsonString = service.getUseReplysList(uid, page + "");
                        // Replies share the question message code and its parser.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
        // Clearing isMore makes the next response rebuild the adapter instead of appending to it.
        isMore = false;
        page = 1;
        getData(type);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and isMore is still true from the last full page,
        // so the response is appended.
        page++;
        getData(type);
    }

    public void stopLoad() {
        // Stores the time under TAG; initView and onRefresh read it back through getFriendlyTime
        // to show the last refresh.
        RefreshTimeUtils.saveRefreshTime(context, TAG);
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The reply list (type 2) gets no delete entry.
        if (type != 2) {
            if (v.getId() == xListView.getId()) {
                menu.add("删除");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isFlag = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
        // Context-menu positions are offset by one from listC and listQR indices, so position 1 is
        // index 0.
        int position = menuInfo.position - 1;
        int mtype = -2;
        // Reads the collected item's kind from its type text; mtype stays -2 when this block does
        // not run.
        if (type == 0 && isFlag && listC != null && listC.size() > 0) {
            PersonalCollectsList20010 info = listC.get(position);
            mtype = Integer.parseInt(info.type);
        }

        switch (type) {
            case 0:
                if (isFlag) {
                    int id = 0;
                    // Keeps -2 and -1 and folds every other kind into 2; cancleCollects routes -2,
                    // -1 and anything else to three different service calls.
                    switch (mtype) {
                        case -2:
                            mtype = -2;
                            break;
                        case -1:
                            mtype = -1;
                            break;
                        default:
                            mtype = 2;
                            break;
                    }
                    id = Integer.parseInt(listC.get(position).id);
                    // The cancel request is sent before the row is removed, while listC still
                    // holds the entry at this index.
                    cancleCollects(mtype, id);
                    // The row is removed from the adapter and listC at once, without waiting for
                    // the server reply.
                    adapter.removeItem(position);
                    listC.remove(position);
                }
                break;
            case 1:
                if (isFlag) {
                    int gid = Integer.parseInt(listQR.get(position).id);
                    // The question id is parsed to int and then sent back as text.
                    delectQuestion(gid + "");
                    adapter.removeItem(position);
                    listQR.remove(position);
                }
                break;
        }
        // Returns the superclass result, so the menu selection is not marked as consumed here.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mposition = position;
        switch (type) {
            case 0:
                Bundle bundle = new Bundle();
                if (listC != null && listC.size() > 0) {
                    // Row positions are one ahead of listC indices.
                    PersonalCollectsList20010 collects = listC.get(position - 1);
                    if (!TextUtils.isEmpty(collects.type)) {
                        // This local variable shadows the fragment's type field inside the switch.
                        int type = Integer.parseInt(collects.type);
                        switch (type) {
                            case -2:
                                // Passes the raw position, because gotoNewCarContent subtracts one
                                // itself.
                                gotoNewCarContent(listC, position, "1");
                                break;
                            case -1:
                                // Example: an item with type "-1" opens CommonChildDetailActivity
                                // with type "2".
                                gotoNewCarContent(listC, position, "2");
                                break;
                            default:
                                // 到达提问页面
                                Intent intent = new Intent(context, UseCarLookAllReplys.class);
                                String gid = collects.id;
                                if (!TextUtils.isEmpty(gid)) {
                                    bundle.putString("gid", gid);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.in_from_left, 0);
                                }
                                break;
                        }
                    }
                } else {
                    MUtils.toast(context, R.string.load_data_null);
                }
                break;
            case 1:
                gotoAllReplys(position - 1);
                break;
            case 2:
                gotoAllReplys(position - 1);
                break;
        }
    }

    /**
     * Opens the detail screen for a collected item at list position position, which is one more
     * than its listC index. Nothing opens when the item has no id.
     */
    public void gotoNewCarContent(List<PersonalCollectsList20010> list, int position, String type) {
        Intent intent = new Intent(context, CommonChildDetailActivity.class);
        Bundle bundle = new Bundle();
        PersonalCollectsList20010 info = list.get(position - 1);
        String id = info.id;
        // Used when the item's title is empty.
        String title = "空";
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id", id);
            bundle.putString("type", type);
            if (!TextUtils.isEmpty(info.title)) {
                title = info.title;
            }
            bundle.putString("title", title);
            intent.putExtras(bundle);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, 0);
        }
    }

    /**
     * Takes a listQR index that the caller has already shifted down by one; shows a toast instead
     * when the list is empty.
     */
    public void gotoAllReplys(int position) {
        Intent intent = new Intent(context, UseCarLookAllReplys.class);
        Bundle bundle = new Bundle();
        if (listQR != null && listQR.size() > 0) {
            String gid = listQR.get(position).id;
            if (!TextUtils.isEmpty(gid)) {
                bundle.putString("gid", gid);
                intent.putExtras(bundle);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_left, 0);
            }
        } else {
            MUtils.toast(context, R.string.load_data_null);
        }
    }

    /**
     * Sends a cancel-collect request for the given kind and item id. With no network nothing is
     * sent, and the row removal done by the caller still stands.
     */
    public void cancleCollects(final int type, final int id) {
        if (HttpUtil.isNetworkAvailable(context)) {
            HttpUtil.execute(new Runnable() {

                @Override
                public void run() {
                    switch (type) {
                        case -2:
                            jsonString = service.getThingsCancleCollects(uid, id);
                            break;
                        case -1:
                            jsonString = service.getCoursecCancleCollects(uid, id);
                            break;
                        default:
                            jsonString = service.getUseCarCollects(uid, id + "");
                            break;
                    }
                    // The reply goes to message 2, which toasts the server's msg.
                    mHandler.sendEmptyMessage(2);
                }
            });
        }
    }

    /**
     * Sends a delete request for the question id gid. As with cancleCollects, nothing is sent
     * offline, and the reply is toasted through message 2.
     */
    public void delectQuestion(final String gid) {
        if (HttpUtil.isNetworkAvailable(context)) {
            HttpUtil.execute(new Runnable() {

                @Override
                public void run() {
                    jsonString = service.delectUseCarGuide(uid, gid);
                    mHandler.sendEmptyMessage(2);
                }
            });
        }
    }
}
