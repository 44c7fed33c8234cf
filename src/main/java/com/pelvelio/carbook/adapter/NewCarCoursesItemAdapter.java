/*
 * Shows the steps of one item as rows, each with an image loaded by Universal Image Loader above
 * an HTML description in a WebView. The constructor fetches the shared ImageLoader, the display
 * options and the screen size once. getView reads the step at each position. Only the last
 * position shows the comment and collect icons.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarHB30006Process;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewCarCoursesItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private DisplayImageOptions mOption;
	private ImageLoader mLoad;
	private List<NewCarHB30006Process> list;
	private int screenWidth;
	private int screenHeight;
	
	public NewCarCoursesItemAdapter(List<NewCarHB30006Process> list, Context context) {
		// Stores the caller's list by reference, so later changes to that list are what getCount
		// and getView read.
		this.list = list;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		screenWidth = MUtils.getScreenWidth(context);
		screenHeight = MUtils.getScreenHeight(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewCarHB30006Process getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessViewHolder holder = null;
		// Inflation and the view lookups run only for new rows. Reused rows take their
		// ProcessViewHolder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.newcar_courses_listview_image_web_item, parent,
					false);
			holder = new ProcessViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_newcarhb_courses_image);
			holder.webView = (WebView) convertView
					.findViewById(R.id.wv_newcar_courses_webview);
			holder.comment = (ImageView) convertView
					.findViewById(R.id.iv_newcar_things_comment);
			holder.collects = (ImageView) convertView
					.findViewById(R.id.iv_newcar_things_collects);
			convertView.setTag(holder);
		} else {
			holder = (ProcessViewHolder) convertView.getTag();
		}
		NewCarHB30006Process process = list.get(position);
		// A null step, or one with no image URL, gets a white placeholder sized to the screen
		// width at a 32:23 ratio. For example, a width of 1080 gives a height of 1080*23/32 = 776
		// after integer division.
		if (process == null || TextUtils.isEmpty(process.img)) {
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = screenWidth;
			params.height = screenWidth * 23 / 32;
			holder.image.setBackgroundColor(Color.WHITE);
		} else {
			// The loader fetches the URL in process.img and binds it to this ImageView using the
			// shared display options.
			mLoad.displayImage(process.img, holder.image, mOption);
		}
		if (process != null&&!TextUtils.isEmpty(process.desc)) {
			// desc is rendered as HTML in UTF-8 with no base URL. When desc is empty the call is
			// skipped and the WebView keeps its current content.
			holder.webView.loadDataWithBaseURL(null, process.desc, "text/html",
					"utf-8", null);
		}
		// Both branches set visibility because a reused row may have come from the last position.
		// Only the final step shows the comment and collect icons.
		if (position == list.size() - 1) {
			holder.comment.setVisibility(View.VISIBLE);
			holder.collects.setVisibility(View.VISIBLE);
		} else {
			holder.comment.setVisibility(View.GONE);
			holder.collects.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ProcessViewHolder {
		ImageView image;
		WebView webView;
		ImageView comment;
		ImageView collects;
	}

}
