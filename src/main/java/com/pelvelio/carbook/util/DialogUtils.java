package com.pelvelio.carbook.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog of choices (e.g. 男 / 女, 拍照 / 从相册中选择); a tap closes it and reports the
 * row's index.
 */
public class DialogUtils {

	public static interface DialogClickListener {
		void onClick(int index);
	}

	public static void showListDialog(Context context, String[] items, final DialogClickListener listener) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(which);
			}
		}).show();
	}
}
