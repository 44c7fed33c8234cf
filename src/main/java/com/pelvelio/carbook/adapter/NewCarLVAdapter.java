/*
 * Shows three groups of nodes from one data model in a single list: childnodes first, then things,
 * then courses, all flattened into list in that order. A position is mapped back to its group by
 * comparing it with the group sizes. The group decides which icon view is visible, what it shows,
 * and whether a sequence number appears. Rows alternate between two backgrounds by position
 * parity.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.model.NewCarHBData;

import java.util.ArrayList;
import java.util.List;

public class NewCarLVAdapter extends BaseAdapter {
	private NewCarHBData data;
	private List<NewCarHBChildnodes> childnodes = null;
	List<NewCarHBChildnodes> courses = null;
	List<NewCarHBChildnodes> things = null;
	List<NewCarHBChildnodes> list = new ArrayList<NewCarHBChildnodes>();
	private LayoutInflater mInflater;
	private Context context;

	public NewCarLVAdapter(Context context, NewCarHBData data) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
		// All three source lists must be non-null, because addAll here and size() in getView
		// dereference them.
		childnodes = data.childnodes;
		things = data.things;
		courses = data.courses;
		// The order of these addAll calls defines the position ranges. For example, 3 childnodes,
		// 2 things and 4 courses give positions 0-2, 3-4 and 5-8.
		list.addAll(childnodes);
		list.addAll(things);
		list.addAll(courses);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewCarHBChildnodes getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returns 0, 1 or 2 for childnodes, things or courses, using the same ranges as getView. With
	 * the sizes above, position 4 gives 1 and position 6 gives 2. When no branch matches, it falls
	 * back to 0.
	 */
	public int getType(int position) {
		int type = 0;
		if (childnodes != null && childnodes.size() > 0
				&& position < childnodes.size()) {
			type = 0;
		} else if (things != null && things.size() > 0
				&& position > childnodes.size() - 1
				&& position < childnodes.size() + things.size()) {
			type = 1;
		} else if (courses != null && courses.size() > 0
				&& position > childnodes.size() + things.size() - 1) {
			type = 2;
		}
		return type;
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
			viewHolder.fl = (FrameLayout) convertView
					.findViewById(R.id.fl_newcar_lv_image_item_c);
			viewHolder.coursesImg = (ImageView) convertView
					.findViewById(R.id.iv_newcar_lv_image_item_c);
			viewHolder.coursesText = (TextView) convertView
					.findViewById(R.id.tv_newcar_lv_image_item_c_text);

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
		int childnodesSize = childnodes.size();
		int thingsSize = things.size();
		// childnodes
		if (position < childnodesSize) {
			// Each group sets the visibility of both fl and image, because a reused row may have
			// been built for another group.
			viewHolder.fl.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.VISIBLE);
			// 圆圈处理
			if (!TextUtils.isEmpty(color)) {
				// Colour strings shorter than seven characters, such as "#FFF", get the manual_01
				// icon on a transparent background. Longer ones, such as "#3366CC", go to
				// Color.parseColor as the background behind a car icon that alternates with row
				// parity.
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
			}
		} 
		// things
		else if (position > childnodesSize - 1
				&& position < childnodesSize + thingsSize) {
			viewHolder.fl.setVisibility(View.VISIBLE);
			viewHolder.image.setVisibility(View.GONE);
			// 圆圈处理
			if (!TextUtils.isEmpty(color)) {
				// Thing rows use the same seven-character split as above. The circle image sits on
				// the framed icon, and the parsed colour becomes its background.
				if (color.length() < 7) {
					viewHolder.coursesImg.setBackgroundColor(Color
							.parseColor("#00000000"));
				} else {
					if (position % 2 == 0) {
						if(position == 0){
							viewHolder.coursesImg.setImageResource(R.drawable.circle_01);
						}
						viewHolder.coursesImg.setImageResource(R.drawable.circle_02);
					} else {
						viewHolder.coursesImg.setImageResource(R.drawable.circle_01);
					}
					viewHolder.coursesImg.setBackgroundColor(Color.parseColor(color));
				}
			}
			// Shows the one-based index within the things group. With 3 childnodes, position 3
			// shows "1" and position 4 shows "2".
			viewHolder.coursesText.setText((position - childnodesSize + 1) + "");
		} 
		// courses
		else if (position > childnodesSize + thingsSize - 1) {
			// Course rows always use manual_01 on a transparent background and ignore info.color.
			viewHolder.fl.setVisibility(View.GONE);
			viewHolder.image.setBackgroundColor(Color.parseColor("#00000000"));
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.image.setImageResource(R.drawable.manual_01);
		}

		// Name and subtitle are set the same way for every group. An empty subtitle sets its view
		// to GONE, so it takes no space in the row.
		viewHolder.name.setText(info.name);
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
		ImageView coursesImg;
		TextView name;
		TextView subtitle;
		FrameLayout fl;
		TextView coursesText;
	}

}
