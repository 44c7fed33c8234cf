package com.pelvelio.carbook.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog of choices (e.g. 拍照 / 从相册中选择); a tap closes it and reports the row.
 */
public class ChosePicDialog {

	public static interface MyDialogItemClickPositonListener {
		void confirm(int position);
	}

	public static void showListDialog(Context context, String[] items,
			final MyDialogItemClickPositonListener listener) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.confirm(which);
			}
		}).show();
	}
}
