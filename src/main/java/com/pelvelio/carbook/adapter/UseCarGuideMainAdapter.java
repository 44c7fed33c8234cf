/*
 * Shows a feed of car-use guide posts, each row with avatar, nickname, time, HTML content in a
 * WebView, a grid of images and a reply count. getView binds the post fields in order, then lets
 * an official post override the avatar with the server's logo and show the official mark. Each row
 * with images gets a new UseCarGuideList_GridAdapter, and tapping a grid cell opens a picture
 * dialog on that post's image list at the tapped index. add appends more posts and refreshes, so
 * pages can be loaded in turn.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用车指南的适配器
 * 
 *
 */
public class UseCarGuideMainAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<UseCar20002Data> list;
	private ImageLoader mLoad;
	private DisplayImageOptions mOption;
	/**
	 * Reassigned on each bind of a row with images, so it only refers to the grid adapter created
	 * last.
	 */
	private UseCarGuideList_GridAdapter adapter;


	public UseCarGuideMainAdapter(Context context, List<UseCar20002Data> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getHeadRoundedImageOptions();
	}
	
	/**
	 * Appends to the existing list rather than replacing it; a failure such as a null argument is
	 * printed and the list is still refreshed.
	 */
	public void add(List<UseCar20002Data> mList){
		try {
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
	public UseCar20002Data getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.usecar_guide_main_list, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usecar_guide_list_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_usecar_guide_list_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.tv_usecar_guide_list_time);
			holder.content = (WebView) convertView.findViewById(R.id.wv_usecar_guide_list_content);
			holder.imgs = (MyGridView) convertView.findViewById(R.id.gv_usecar_guide_list_imgs);
			holder.replys = (TextView) convertView.findViewById(R.id.tv_usecar_guide_list_replys);
			holder.original=(ImageView)convertView.findViewById(R.id.iv_usecar_guide_list_isguanfang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the grid click listener below can read this row's image list.
		final UseCar20002Data info=list.get(position);
		// An empty avatar or the literal "null" falls back to img_pic, so a reused row does not
		// keep a previous poster's image.
		if (info != null && !TextUtils.isEmpty(info.avatar) && !info.avatar.equals("null")) {
			mLoad.displayImage(info.avatar, holder.avatar, mOption);
		} else {
			holder.avatar.setImageResource(R.drawable.img_pic);
		}

		holder.nickname.setText(info.nickname);
		holder.time.setText(info.addtime);
		if (info != null && !TextUtils.isEmpty(info.content)) {
			// The prepended style caps every img at the WebView's width and keeps its aspect
			// ratio, so large pictures in the HTML do not overflow the row.
			String mContent="<style type='text/css'>img{max-width:100%;width:auto;height:auto;}</style>"+info.content;
			// A null base URL loads the HTML as a self-contained string in UTF-8 with no page to
			// resolve relative links against.
			holder.content.loadDataWithBaseURL(null, mContent,"text/html", "utf-8", null);
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		
		// Appends the Chinese suffix meaning "people replied" to the reply count, for example 3
		// becomes "3人回复".
		holder.replys.setText(info.replys+"人回复");
		if (info != null && info.imgs != null && info.imgs.size() > 0){
			// A fresh grid adapter is built for this post's images on every bind, so a recycled
			// grid shows only the current post's pictures.
			adapter = new UseCarGuideList_GridAdapter(context, info.imgs);
			holder.imgs.setAdapter(adapter);
			holder.imgs.setVisibility(View.VISIBLE);
		}else{
			holder.imgs.setVisibility(View.GONE);
		}
		
		// 官方发布的内容使用官方头像并显示官方标记
		if(info!=null && !TextUtils.isEmpty(info.original) && info.original.equals("1")){
			String guanfang=ApiUrls.getServer() + "/Public/car_logo.jpg";
			mLoad.displayImage(guanfang, holder.avatar, mOption);
			holder.original.setVisibility(View.VISIBLE);
		}else{
			holder.original.setVisibility(View.GONE);
		}
		

		// Reset on every bind so the listener captures the current row's info; a tap passes that
		// post's images and the tapped cell index to the picture dialog.
		holder.imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MUtils.toastPictrueDialog(context, info.imgs, position);

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView time;
		WebView content;
		MyGridView imgs;
		TextView replys;
		ImageView original;
	}

}
