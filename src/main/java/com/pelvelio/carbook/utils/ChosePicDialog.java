package com.pelvelio.carbook.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pelvelio.carbook.R;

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

	/** The share targets in their positions: 0 Weibo, 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone. */
	public static void showGridViewDialog(Context context, final MyDialogItemClickPositonListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				context.getResources().getStringArray(R.array.share_targets)));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				listener.confirm(position);
			}
		});
		dialog.setContentView(grid);
		dialog.show();
	}
}
