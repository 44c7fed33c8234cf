package com.pelvelio.carbook.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvelio.carbook.util.DialogUtils;
import com.pelvelio.carbook.util.ImageUtils;

import java.io.File;

/**
 * The avatar source: 0 takes a photo into a new file (request 1001), 1 picks one from the gallery
 * (request 1002). Both are started from the main screen, which hands the result to the mine page.
 */
class PhotoSourceListener implements DialogUtils.DialogClickListener {

	private final MineFragment owner;

	PhotoSourceListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(int index) {
		switch (index) {
		case 0:
			File file = ImageUtils.createFile("NewCar/userMsg/img");
			// Without a file the camera has nowhere to write, so nothing is started.
			if (file == null) {
				return;
			}
			// The path is set before the camera starts, so it is known when the result comes back.
			owner.picPath = file.getAbsolutePath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// This is started on the activity, so the result arrives there with code 1001 or 1002.
			// Any other index starts nothing.
			owner.getActivity().startActivityForResult(camera, 1001);
			break;
		case 1:
			Intent gallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			owner.getActivity().startActivityForResult(gallery, 1002);
			break;
		}
	}
}
