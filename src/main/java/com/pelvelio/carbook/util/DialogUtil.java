package com.pelvelio.carbook.util;

import android.app.Activity;

import com.pelvelio.carbook.utils.ChosePicDialog;

/**
 * The name the newer screens use for utils.ChosePicDialog (the list dialog of choices).
 */
public class DialogUtil extends ChosePicDialog {

	/** The share targets, in the order the share listeners read the position. */
	public static void showShareDialog(Activity activity, MyDialogItemClickPositonListener listener) {
		showListDialog(activity, new String[] { "新浪微博", "微信好友", "微信朋友圈", "QQ", "QQ空间" }, listener);
	}
}
