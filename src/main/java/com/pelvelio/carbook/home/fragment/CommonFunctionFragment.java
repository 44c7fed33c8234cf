/*
 * Shows a list of common-function items for one category and opens a detail screen when one is
 * tapped. onCreate reads the category from the "text" argument. onCreateView then inflates the
 * layout, fetches the shared image loader and list options, and calls initViews, which wires the
 * ListView and sends request "30001" for that category. The reply goes to a CommonFunctionResponse
 * built around this fragment. onItemClick reads the tapped item by position and opens
 * DetailsActivity: type 1 with a TID_DETAIL_URL address when the type is "1", otherwise type 2
 * with a CID_DETAIL_URL address.
 */
package com.pelvelio.carbook.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.RequestTask;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.utils.callback.AdapterCallback;
import com.pelvelio.carbook.util.adapter.DataCallback;
import com.pelvelio.carbook.home.activity.DetailsActivity;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.model.GetUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常用功能Fragment
 */
public class CommonFunctionFragment extends Fragment implements
		AdapterView.OnItemClickListener{

	// 常用功能板块数据集合
	List<CommonInfo> items = new ArrayList<CommonInfo>();
	// 分类pid
	private String category;
	// 常用功能列表
	ListView listView;
	// 常用功能板块数据适配器
	DataCallback<CommonInfo> adapter;

    /**
     * 图片加载对象
     */
    ImageLoader imageLoader;

    /**
     * 图片加载配置
     */
    DisplayImageOptions imageOptions;

	private View rootView;

	/**
	 * 创建Adapter适配器回调
	 * 
	 * @return 返回Adapter回调接口实例
	 */
	final AdapterCallback createCallback() {
		// Hands the fragment itself to the callback, so the callback works against this instance.
		return new CommonFunctionCallback(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 获取ListView控件
		listView = (ListView) rootView.findViewById(R.id.lv_commonfunction);
		// Taps are handled by this fragment's own onItemClick.
		listView.setOnItemClickListener(this);

		// category is assigned only in the onCreate(Bundle) override, from the "text" argument; if that
		// has not run yet, pid is sent as null.
		loadItems(category);
	}
	
    /**
     * 加载功能项
     * 
     * @param pid 功能分类pid
     */
	private void loadItems(String pid) {
		// The uid and mid are the signed-in user's and car's. The response is handled by
		// CommonFunctionResponse.
		Map<String, String> params = RequestParams.create("30001");
		// GetUserInfo is built from the hosting activity, so this must run while the fragment is
		// attached, as it does from onCreateView.
		GetUserInfo user = new GetUserInfo(getActivity());
		params.put("uid", user.getUid());
		params.put("mid", user.getMid());
		params.put("pid", pid);

		// The response handler gets this fragment rather than the items list.
		new RequestTask(params, new CommonFunctionResponse(this)).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		rootView = inflater.inflate(R.layout.newfragments, container, false);

        imageLoader = ImageLoader.getInstance();

        imageOptions = ImageOptionsUtils.getListOptions();

		// Must follow the inflate above, since initViews looks up the ListView inside rootView.
		initViews();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取类型
		category = getArguments().getString("text");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes straight into items, so list rows are assumed to match items one to
		// one; an empty list ignores the tap.
		if (items != null && items.size() > 0) {
			CommonInfo item = items.get(position);
			// Items with a null or empty type do nothing when tapped.
			if (!TextUtils.isEmpty(item.type)) {
				// Example: type "1", id "42" opens DetailsActivity with type 1 and url
				// TID_DETAIL_URL() + "42". Any other non-empty type, such as "2", takes the else
				// branch.
				if (item.type.equals("1"))
                {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("id", item.id);
                    bundle.putString("url", ApiUrls.TID_DETAIL_URL()
                            + item.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("id", item.id);
                    bundle.putString("url", ApiUrls.CID_DETAIL_URL() + item.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
			}
		}
	}
}
