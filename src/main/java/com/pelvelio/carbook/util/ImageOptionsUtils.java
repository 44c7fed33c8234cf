package com.pelvelio.carbook.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for the image loader: plain pictures, and rounded ones for avatars. Both are
 * cached in memory and on disk. The other method names are the names screens use for them;
 * utils.ImageLoderUtil adds the names of the older screens.
 */
public class ImageOptionsUtils {

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Pictures, logos, banners, list images. */
	public static DisplayImageOptions getDisplayOptions() {
		return builder().build();
	}

	/** User avatars: rounded. */
	public static DisplayImageOptions getAvatarOptions() {
		return builder().displayer(new RoundedBitmapDisplayer(100)).build();
	}

	public static DisplayImageOptions getRegisterOptions() {
		return getAvatarOptions();
	}

	public static DisplayImageOptions getOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getDefaultOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getCarOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getListOptions() {
		return getDisplayOptions();
	}
}
