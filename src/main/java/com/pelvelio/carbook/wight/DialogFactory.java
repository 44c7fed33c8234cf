/*
 * One place where screens get a ConfirmDialog bound to an activity and a listener.
 */
package com.pelvelio.carbook.wight;

import android.app.Activity;

/**
 * Makes the app's dialogs.
 */
public class DialogFactory {

	public static ConfirmDialog createConfirmDialog(Activity activity, ConfirmDialog.OnConfirmListener listener) {
		return new ConfirmDialog(activity, listener);
	}
}
