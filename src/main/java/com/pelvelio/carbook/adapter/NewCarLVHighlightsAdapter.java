/*
 * Shows a flat list of highlight nodes using the same row layout as NewCarLVAdapter, without its
 * grouped sections or numbered frame. Each row picks its circle icon and background from the
 * node's colour string, shows the name, and shows the subtitle only when present. Rows alternate
 * between two backgrounds by position parity.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarHBChildnodes;

import java.util.List;

public class NewCarLVHighlightsAdapter extends BaseAdapter {
	List<NewCarHBChildnodes> list;
	private LayoutInflater mInflater;
	private Context context;

	public NewCarLVHighlightsAdapter(Context context,List<NewCarHBChildnodes> list) {
		this.context = context;
		// Keeps the caller's list by reference. It must be non-null, since getCount calls size()
		// on it.
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_newcar_lv_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_newcar_lv_image_item);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_newcar_childnote_name);
			viewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_newcar_childnote_subtitle);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 单双行控制背景色
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.newcar_bg_hui);
		} else {
			convertView.setBackgroundResource(R.drawable.newcar_bg_white);
		}
		NewCarHBChildnodes info = list.get(position);
		String color = info.color;
		// 圆圈处理（以下三种颜色形式）
		if (!TextUtils.isEmpty(color)) {
			// Below seven characters, such as "#FFF", the icon is manual_01 over a transparent
			// background. At seven or more, such as "#3366CC", Color.parseColor supplies the
			// background behind car_blue on even rows and car on odd rows.
			if (color.length() < 7) {
				viewHolder.image.setImageResource(R.drawable.manual_01);
				viewHolder.image
						.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				if (position % 2 == 0) {
					viewHolder.image.setImageResource(R.drawable.car_blue);
				} else {
					viewHolder.image.setImageResource(R.drawable.car);
				}
				viewHolder.image.setBackgroundColor(Color.parseColor(color));
			}
		} else {
			// A null or empty colour still resets the icon to manual_01, so a reused row does not
			// keep a car icon from another node.
			viewHolder.image.setImageResource(R.drawable.manual_01);
		}
		viewHolder.name.setText(info.name);
		// An empty subtitle sets its view to GONE. A non-empty one is made visible again, because
		// the reused row may have hidden it.
		if (TextUtils.isEmpty(info.subtitle)) {
			viewHolder.subtitle.setVisibility(View.GONE);
		} else {
			viewHolder.subtitle.setVisibility(View.VISIBLE);
			viewHolder.subtitle.setText(info.subtitle);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView subtitle;
	}
}
