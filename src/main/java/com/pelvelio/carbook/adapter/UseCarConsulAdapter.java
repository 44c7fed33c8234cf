/*
 * Shows a consultation chat as a list with two row layouts, one for the user's own messages and
 * one for the service side's replies. Each row's type comes from parsing the message's ruid field,
 * and getView inflates or reuses the matching holder for that type. Message images use the plain
 * image options, while the user's avatar, taken from the GetUserInfo given at construction, uses
 * rounded head options. The add method replaces the whole list and refreshes.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.UseCar200008ConsultData;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 咨询
 * 
 *
 */
public class UseCarConsulAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<UseCar200008ConsultData> list;
	private ImageLoader mLoad;
	/**
	 * mOption loads message images and cOption loads the rounded avatar in the user's own rows.
	 */
	private DisplayImageOptions mOption, cOption;
	private GetUserInfo getUserInfo;

	public UseCarConsulAdapter(Context context, List<UseCar200008ConsultData> list, GetUserInfo getUserInfo) {
		this.list = list;
		this.getUserInfo = getUserInfo;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		cOption = ImageLoderUtil.getHeadRoundedImageOptions();
	}

	/**
	 * Replaces the list's contents with mList rather than appending; an exception such as a null
	 * list or argument is printed and the adapter is still notified.
	 */
	public void add(List<UseCar200008ConsultData> mList) {
		try {
			if (list != null && list.size() > 0) {
				list.clear();
			}
			list.addAll(mList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UseCar200008ConsultData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ruid must parse to 0 or 1 to match getViewTypeCount and the switch cases; a non-numeric
	 * value makes parseInt throw NumberFormatException.
	 */
	@Override
	public int getItemViewType(int position) {
		if (list != null && list.size() > 0) {
			return Integer.parseInt(list.get(position).ruid);
		} else {
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types tell the list to keep separate recycle pools, so a reused convertView always
		// has the holder class for its type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Computed once and used for inflating, reading the tag and binding, so all three steps
		// pick the same layout and holder.
		int type = getItemViewType(position);
		MyHolder mHolder = null;
		ServiceHolder sHolder = null;
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.usecar_consult_list_my_item, parent, false);
				mHolder = new MyHolder();
				mHolder.mText = (TextView) convertView.findViewById(R.id.tv_usecar_consult_my_text);
				mHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_usecar_consult_my_icon);
				mHolder.mImage = (ImageView) convertView.findViewById(R.id.iv_usecar_consult_my_image);
				convertView.setTag(mHolder);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.usecar_consult_list_service_item, parent, false);
				sHolder = new ServiceHolder();
				sHolder.sText = (TextView) convertView.findViewById(R.id.tv_usecar_consult_sevice_text);
				sHolder.sImage = (ImageView) convertView.findViewById(R.id.iv_usecar_consult_service_image);
				convertView.setTag(sHolder);
				break;
			}
		} else {
			// The reused view came from the same type's pool, so the tag can be cast to that
			// type's holder.
			switch (type) {
			case 0:
				mHolder = (MyHolder) convertView.getTag();
				break;
			case 1:
				sHolder = (ServiceHolder) convertView.getTag();
				break;
			}

		}

		UseCar200008ConsultData info = list.get(position);
		switch (type) {
		case 0:
			mHolder.mText.setText(info.content);
			// The literal string "null" is treated the same as an empty image URL, and the image
			// view is hidden.
			if(TextUtils.isEmpty(info.img) || info.img.equals("null")){
				mHolder.mImage.setVisibility(View.GONE);
			}else{
				mHolder.mImage.setVisibility(View.VISIBLE);
				mLoad.displayImage(info.img, mHolder.mImage, mOption);
			}
			
			// The icon in the user's own rows comes from the supplied user info, not from the
			// message, and falls back to img_pic when that info or its avatar is missing or
			// "null".
			if (getUserInfo != null && !TextUtils.isEmpty(getUserInfo.getAvatar()) && !getUserInfo.getAvatar().equals("null")) {
				mLoad.displayImage(getUserInfo.getAvatar(), mHolder.mIcon, cOption);
			} else {
				mHolder.mIcon.setImageResource(R.drawable.img_pic);
			}
			break;
		case 1:
			// Service rows show text and an optional image only; the holder's sIcon is never
			// bound.
			sHolder.sText.setText(info.content);
			if (!TextUtils.isEmpty(info.img) && !info.img.equals("null")) {
				sHolder.sImage.setVisibility(View.VISIBLE);
				mLoad.displayImage(info.img, sHolder.sImage, mOption);
			} else {
				sHolder.sImage.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}

	class MyHolder {
		TextView mText;
		ImageView mImage;
		ImageView mIcon;
	}

	class ServiceHolder {
		TextView sText;
		ImageView sImage;
		ImageView sIcon;
	}

}
