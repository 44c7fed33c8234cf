/*
 * Base screen for the app's activities. onCreate registers the screen with the shared AppManager,
 * builds the per-screen service helpers and the user-info reader, then copies uid and mid into
 * fields, and onDestroy unregisters the screen and drops those helpers. Each screen holds one
 * loading dialog, and every show method closes the current one before opening another. Push
 * tracking is paused and resumed together with the screen.
 */
package com.pelvelio.carbook.import_or_baseinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.util.AppManager;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.wight.LoadingDialog;

public class BaseActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Lets inner callbacks reach the screen without writing an outer-class this.
	 */
	public final Activity activity = this;
	public AppManager appManager;
	public UserInfoService httpHelper;
	public GetUserInfo userInfo;
	public JsonInfo dataLoader;
	private LoadingDialog loadingDialog;

	public Gson gson = new Gson();

	public String uid, mid;
	/** The same value as uid. */
	public String userId;

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call creates a new dialog in place of one still showing, which it closes first.
	 */
	public void showLoading(String messgae) {
		hideLoading();
		loadingDialog = new LoadingDialog(this, messgae);
		loadingDialog.show();
	}

	public void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) MyApplication
				.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Copies the stored ids and turns null or empty into "", so later string use needs no null
	 * check. It reads userInfo, so it only works between onCreate and onDestroy.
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
		userId = uid;
	}

	public void initCommon() {
		initUserIds();
	}

	/**
	 * Follows the same replace-then-show rule as showLoading(String), but uses the one-argument
	 * LoadingDialog constructor.
	 */
	public void showDefaultLoading() {
		hideLoading();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

	}

	/**
	 * Delegates to showDefaultLoading, so both names share the one dialog field.
	 */
	public void showLoading() {
		showDefaultLoading();
	}

	/**
	 * Another name for showLoading(String), sharing the same dialog field.
	 */
	public void showLoadingDialog(String message) {
		showLoading(message);
	}

	/** The caller's callback closes it with hideLoading. */
	public void showProgressDialog(String message) {
		showLoading(message);
	}

	/**
	 * Another name for hideLoading.
	 */
	public void closeLoadingDialog() {
		hideLoading();
	}

	/** Finishes every open screen, which ends the app. */
	public void exitApp() {
		appManager.finishAllActivity();
	}

	/**
	 * Empty default. Subclasses that pass this activity as a click listener override it.
	 */
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the helpers take this screen as context, and initUserIds reads userInfo,
		// so it runs last.
		appManager = AppManager.getInstance();
		appManager.addActivity(activity);
		httpHelper = new UserInfoService(activity);
		userInfo = new GetUserInfo(activity);
		dataLoader = new JsonInfo(activity);
		initUserIds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters this screen from the shared manager, then nulls the helpers. Any call into
		// them after this point throws NullPointerException.
		appManager.removeActivity(activity);
		appManager = null;
		httpHelper = null;
		userInfo = null;
		dataLoader = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * Dismisses the dialog but keeps the reference, so a second call dismisses the same dialog
	 * again.
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
