/*
 * Shows one image per CommonInfo in item_common rows, each image set to a square one third of the
 * screen width and loaded through the shared Universal Image Loader with the app's display
 * options. The list is passed in the constructor or replaced by setData, which does not notify the
 * view.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.CommonInfo;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommonAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<CommonInfo> lists;
	private ImageLoader mLoad;
	private DisplayImageOptions mOption;
	
	public CommonAdapter(Context context,List<CommonInfo> lists) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lists=lists;
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
	}
	
	public List<CommonInfo> getData(){
		return lists;
	}
	public void setData(List<CommonInfo> lists){
		this.lists=lists;
	}
	@Override
	public int getCount() {
		// lists must not be null, since its size is read directly.
		return lists.size();
	}

	@Override
	public CommonInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hoder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_common, parent, false);
			hoder = new ViewHolder();
			hoder.img = (ImageView)convertView.findViewById(R.id.item_common_img);
			// Sized only when a row is inflated; recycled rows keep it. Example: a 1080 px wide
			// screen gives 360 by 360.
			ViewGroup.LayoutParams params = hoder.img.getLayoutParams();
			params.width = MUtils.getScreenWidth(context)/3;
			params.height = MUtils.getScreenWidth(context)/3;
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHolder)convertView.getTag();
		}
		String imgUrl = lists.get(position).img;
		// An empty URL skips loading, so a recycled row keeps whatever image it last showed.
		if(!TextUtils.isEmpty(imgUrl)){
			mLoad.displayImage(imgUrl, hoder.img, mOption);
		}

		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
	}

}
