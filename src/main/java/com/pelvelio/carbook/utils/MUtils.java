/*
 * Passes the older toast, loading-dialog, time and format-check names to the ToastUtil statics
 * they inherit, with the same arguments and no behaviour of their own. It also builds a
 * full-screen ViewPager dialog over a list of picture URLs.
 */
package com.pelvelio.carbook.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.List;

/**
 * The names the older screens use for util.ToastUtil, plus the full-size picture viewer of a
 * post's image grid.
 */
public class MUtils extends ToastUtil {

	public static void toast(Context context, String text) {
		show(context, text);
	}

	public static void toast(Context context, int resId) {
		show(context, resId);
	}

	public static void showLoadDialog(Context context, int resId) {
		showLoading(context, resId);
	}

	public static void dismissProgressDialog() {
		dismissLoading();
	}

	public static String getFriendlyTime(Context context, String tag) {
		return getRefreshTime(context, tag);
	}

	public static boolean isMobileNO(String text) {
		return isMobile(text);
	}

	public static boolean isEmailNo(String text) {
		return isEmail(text);
	}

	/**
	 * Shows the pictures full screen, one per page, starting at position; a tap on a picture
	 * closes the viewer.
	 */
	public static void toastPictrueDialog(Context context, final List<String> imageUrls, int position) {
		// The dialog is final so the click listener on each page can dismiss it, and the
		// full-screen theme gives the pager the whole screen.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				// The pager asks for pages as they come near the screen, so each ImageView is made
				// here and its picture is loaded into it then.
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				ImageLoader.getInstance().displayImage(imageUrls.get(index), image,
						ImageOptionsUtils.getDisplayOptions());
				container.addView(image);
				// The view itself is returned because isViewFromObject compares against it and
				// destroyItem removes it from the container.
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		// This is called after setAdapter, so the pager knows how many pages there are when it
		// jumps to position.
		pager.setCurrentItem(position);
		dialog.setContentView(pager);
		dialog.show();
	}
}
