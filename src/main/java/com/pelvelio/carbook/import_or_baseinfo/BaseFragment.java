/*
 * Base for the app's fragments. onCreate takes the host activity as context, builds the service
 * helpers and the user-info reader, and copies uid and mid into fields. onDestroy clears the
 * helper and reader fields. Unlike the activity base, it keeps no userId copy and builds the two
 * services without a context.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.wight.LoadingDialog;

public class BaseFragment extends Fragment implements OnClickListener {

	public UserInfoService httpHelper;
	public GetUserInfo userInfo;
	public JsonInfo dataLoader;
	private LoadingDialog loadingDialog;
	public String uid, mid;

	private Context context;

	/**
	 * Uses the same null-or-empty-to-"" rule as the activity base. It needs userInfo, which
	 * onCreate sets.
	 */
	public void initUserIds() {
		if (!TextUtils.isEmpty(userInfo.getUid())) {
			uid = userInfo.getUid();
		} else {
			uid = "";
		}
		if (!TextUtils.isEmpty(userInfo.getMid())) {
			mid = userInfo.getMid();
		} else {
			mid = "";
		}
	}

	public void initical() {
		initUserIds();
	}

	/** Called by screens once their view is built; nothing to do here. */
	public void afterCreateView() {
	}

	/**
	 * Calls getActivity(), so it must run while the fragment is attached to a host.
	 */
	public void showLoading() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
	}

	// 取消弹出中表示的图像
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onClick(View view) {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after the fragment is attached, so getActivity() already returns the host
		// here.
		context = getActivity();
		httpHelper = new UserInfoService();
		userInfo = new GetUserInfo(context);
		dataLoader = new JsonInfo();
		initUserIds();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * After this, initUserIds would throw because userInfo is null.
	 */
	public void onDestroy() {
		super.onDestroy();
		httpHelper = null;
		userInfo = null;
	}

	public void onStart() {
		super.onStart();	
	}
}
