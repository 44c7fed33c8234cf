/*
 * Shows a list screen for one kind of item under a parent id and opens a details screen for the
 * item the user taps. onCreate reads the "text" and "tp" arguments and the user's mid and uid.
 * onCreateView inflates the layout, and initList then wires the ListView and sends request 90005
 * whose response goes to a CommonFunctionCallback. Taps index into items, and openDetails picks a
 * cid-based or tid-based details URL.
 */
package com.pelvelio.carbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.DetailsActivity;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.adapter.ItemAdapter;
import com.pelvelio.carbook.util.adapter.ItemCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.model.CommonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFunctionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private String sourceText;
    private String mid2;
    private String uid2;
    private String itemType;

    ListView listView;
    ItemAdapter<CommonInfo> adapter;
    List<CommonInfo> items = new ArrayList<CommonInfo>();
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so this fragment must always be
        // created with a Bundle. "text" becomes the pid of the first request.
        sourceText = getArguments().getString("text");
        mid2 = userInfo.getMid();
        uid2 = userInfo.getUid();
        itemType = getArguments().getString("tp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain lv_commonfunction, because initList looks it up right after
        // this.
        rootView = inflater.inflate(R.layout.newfragments, container, false);
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsUtils.getDisplayOptions();

        // Runs after rootView is assigned, since initList finds the ListView inside it.
        initList();
        return rootView;
    }


    private void initList() {
        listView = (ListView) rootView.findViewById(R.id.lv_commonfunction);
        listView.setOnItemClickListener(this);
        requestPage(sourceText);
    }


    /**
     * Sends uid, mid, tp and the given pid under request code 90005. The reply is handled by a
     * CommonFunctionCallback bound to this fragment.
     */
    private void requestPage(String pid) {
        Map<String, String> params = RequestParams.create("90005");
        params.put("uid", uid2);
        params.put("mid", mid2);
        params.put("tp", itemType);
        params.put("pid", pid);
        new HttpTask(params, new CommonFunctionCallback(this)).execute();
    }

    /**
     * Gives callers a CommonInfoItemCallback bound to this fragment.
     */
    final ItemCallback createCallback() {
        return new CommonInfoItemCallback(this);
    }

    /**
     * Prefers the cid route with type 2 and falls back to tid with type 1. For example, cid "7"
     * gives id "7" and cidDetailUrl()+"7"; cid "0" with tid "15" gives id "15" and
     * tidDetailUrl()+"15".
     */
    private void openDetails(CommonInfo info) {
        String id = info.cid;// 如不为0，参数为cid
        String reqUrl = ApiUrls.cidDetailUrl() + id;
        int type = 2;

        // TextUtils.isEmpty is true for both null and "", so a missing cid also falls back to tid.
        if (TextUtils.isEmpty(id) || id.equals("0")) {
            id = info.tid;
            reqUrl = ApiUrls.tidDetailUrl() + id;
            type = 1;
        }

        Intent intent = new Intent(this.getActivity(), DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        bundle.putString("url", reqUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The position is used directly as the index, so the list must hold the rows in the same
        // order the ListView shows them.
        if (items != null && items.size() > 0) {
            CommonInfo data = items.get(position);
            openDetails(data);
        }
    }
}
