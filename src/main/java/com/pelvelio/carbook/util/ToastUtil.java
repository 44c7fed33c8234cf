package com.pelvelio.carbook.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvelio.carbook.wight.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Toasts, the one loading dialog of the screens that show it through here, screen size, input
 * checks and the refresh label. UI thread only. The dialog is kept in a static field because one
 * place shows it and another (a handler, onDestroy) closes it.
 */
public class ToastUtil {

	private static LoadingDialog loadingDialog;

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	/** Shows the "msg" of a server reply; an empty or unreadable reply shows nothing. */
	public static void showReplyMessage(Context context, String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			show(context, new JSONObject(json).getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Shows the loading dialog with that text, replacing one still showing. */
	public static void showLoading(Context context, int resId) {
		dismissLoading();
		loadingDialog = new LoadingDialog(context, context.getString(resId));
		loadingDialog.show();
	}

	public static void showProgress(Context context, int resId) {
		showLoading(context, resId);
	}

	/** Safe to call when no dialog is showing. */
	public static void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	public static void cancel() {
		dismissLoading();
	}

	public static String getRefreshTime(Context context, String tag) {
		return RefreshTimeUtils.getRefreshTime(context, tag);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isPhoneNumber(String text) {
		return isMobile(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
