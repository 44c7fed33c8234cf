package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.net.Uri;

import com.pelvelio.carbook.wight.CustomDialog;

/**
 * Confirm of the update dialog: closes it and opens the download address in a browser.
 */
public class UpdateConfirmListener implements CustomDialog.OnConfirmListener {

	private final MainAvtivityVerTwo activity;
	private final String downloadUrl;
	private final CustomDialog dialog;

	public UpdateConfirmListener(MainAvtivityVerTwo activity, String downloadUrl, CustomDialog dialog) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// The dialog is closed first. The address goes to whichever app handles ACTION_VIEW, and
		// if none does, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
	}
}
