package com.pelvelio.carbook.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The names some screens use for ImageOptionsUtils (despite its name it makes image display
 * options).
 */
public class DataManager extends ImageOptionsUtils {

	public static DisplayImageOptions create() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getDefault() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getUserDisplayOptions() {
		return getAvatarOptions();
	}

	public static DisplayImageOptions getDefaultDisplayOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getPageImageOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getListDisplayOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getBannerImageOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getCarIconOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions carIconOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions imageOptions() {
		return getDisplayOptions();
	}
}
