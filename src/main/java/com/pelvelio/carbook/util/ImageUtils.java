package com.pelvelio.carbook.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Picked and taken photos: the file behind a gallery Uri, new files for camera output and
 * compressed copies, scaling down on decode and turning upright by the EXIF rotation.
 */
public class ImageUtils {

	/** A new, empty .jpg file in that folder under external storage (folders are made). */
	public static File getTempImagePathFile(String relDir) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), relDir);
		dir.mkdirs();
		return File.createTempFile("img_", ".jpg", dir);
	}

	/** The file path of a gallery ("content") or "file" Uri; null when it cannot be found. */
	public static String getPath(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes the picture sampled down by a power of two until it is no larger than needed for
	 * width x height. The flag is not used.
	 */
	public static Bitmap getSmallBitmap(String path, int width, int height, boolean flag) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The EXIF rotation of the picture in degrees (0, 90, 180 or 270). */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The bitmap turned by that many degrees (the same bitmap for 0). */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The one fixed cache file "photo.jpg" in that folder under external storage (folders are made). */
	public static File getCacheFile(String relDir) {
		File dir = new File(Environment.getExternalStorageDirectory(), relDir);
		dir.mkdirs();
		return new File(dir, "photo.jpg");
	}

	public static String getPathFromUri(Uri uri, Activity activity) {
		return getPath(uri, activity);
	}

	public static Bitmap loadScaledBitmap(String path, int width, int height, boolean flag) {
		return getSmallBitmap(path, width, height, flag);
	}

	/** A new temp file (as getTempImagePathFile); null when it cannot be made. */
	public static File createFile(String relDir) {
		try {
			return getTempImagePathFile(relDir);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap decodeBitmap(String path, int width, int height, boolean flag) {
		return getSmallBitmap(path, width, height, flag);
	}

	public static int readOrientation(String path) {
		return readPictureDegree(path);
	}

	public static Bitmap applyOrientation(int angle, Bitmap bitmap) {
		return rotaingImageView(angle, bitmap);
	}

	private static final Map<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	/** The bitmap kept for that node id; an empty reference when none is kept. */
	public static SoftReference<Bitmap> getBitmapReference(String nodeId) {
		SoftReference<Bitmap> ref = bitmaps.get(nodeId);
		return ref != null ? ref : new SoftReference<Bitmap>(null);
	}

	public static void putBitmapReference(String nodeId, Bitmap bitmap) {
		bitmaps.put(nodeId, new SoftReference<Bitmap>(bitmap));
	}
}
