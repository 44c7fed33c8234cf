/*
 * Starts the camera or the album for DetailsActivity's reply photo, depending on the dialog row
 * chosen.
 */
package com.pelvelio.carbook.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ImageUtils;

import java.io.File;

/**
 * The reply photo's source: 0 the camera (request 0, into a new file kept in cameraPhotoPath), 1
 * the album (request 1).
 */
class ImagePickListener implements DialogUtil.MyDialogItemClickPositonListener {

	private final DetailsActivity owner;

	ImagePickListener(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void confirm(int position) {
		// Positions other than 0 and 1 do nothing.
		switch (position) {
		case 0:
			File file = ImageUtils.getCacheFile("NewCar/userMsg/img");
			// The path is stored on the owner because the camera writes the photo into the file
			// given as EXTRA_OUTPUT.
			owner.cameraPhotoPath = file.getAbsolutePath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// Request codes 0 and 1 tell camera results apart from album results.
			owner.startActivityForResult(camera, 0);
			break;
		case 1:
			owner.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		}
	}
}
