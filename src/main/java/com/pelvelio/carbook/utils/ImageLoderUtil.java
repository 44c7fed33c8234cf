/*
 * Gives the older option getter names to the ImageOptionsUtils getters they inherit, so each
 * returns exactly what the newer call returns.
 */
package com.pelvelio.carbook.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelvelio.carbook.util.ImageOptionsUtils;

/**
 * The names the older screens use for util.ImageOptionsUtils.
 */
public class ImageLoderUtil extends ImageOptionsUtils {

	public static DisplayImageOptions getImageOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getHeadRoundedImageOptions() {
		return getAvatarOptions();
	}

	/**
	 * Same result as getHeadRoundedImageOptions, since both forward to getAvatarOptions.
	 */
	public static DisplayImageOptions getHeadRoundedImageOptions2() {
		return getAvatarOptions();
	}
}
