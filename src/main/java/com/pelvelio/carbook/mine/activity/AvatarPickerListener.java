package com.pelvelio.carbook.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ImageUtils;

import java.io.File;

/**
 * The avatar source chosen in SettingActivity: 0 the camera (request 0, the picture goes to a new
 * file whose path is kept in imagePath), 1 the gallery (request 1).
 */
class AvatarPickerListener implements DialogUtil.MyDialogItemClickPositonListener {

	private final SettingActivity owner;

	AvatarPickerListener(SettingActivity owner) {
		this.owner = owner;
	}

	@Override
	public void confirm(int position) {
		// Any other position does nothing.
		switch (position) {
		case 0:
			try {
				// A fresh file is made each time. Its path is kept because the camera writes to
				// EXTRA_OUTPUT and may return no data.
				File f = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
				owner.imagePath = f.getAbsolutePath();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				owner.startActivityForResult(camera, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// The picked image comes back in the result of request 1.
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			owner.startActivityForResult(pick, 1);
			break;
		}
	}
}
