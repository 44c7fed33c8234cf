/*
 * Shows a list whose first row is a guide post and whose other rows are one per reply, all read
 * from one data object that add() replaces as a whole. getCount, getItem and getItemViewType all
 * treat position 0 as the guide and position n as reply n-1. getView then inflates or reuses one
 * of two holder layouts and binds the data to it. Each reply row has a praise tap handler that
 * changes the reply in memory, refreshes the list, and hands the server request to
 * HttpUtil.execute. That request reports back through a Handler that shows a toast.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20003Data;
import com.pelvelio.carbook.model.UseCar20003DataReplys;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UseCarLookAllReplysAdapter extends BaseAdapter {
	
	/**
	 * Must match the two values getItemViewType returns (0 and 1), because the list recycles views
	 * by type and keeps type values below this count.
	 */
	private final int TYPE_COUNT = 2;
	private UseCar20003Data data;
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader mLoad;
	private DisplayImageOptions mOption, mOption2;
	/**
	 * Holds the holder bound by the latest guide-row getView call, so the display step reads
	 * whichever holder was just created or taken from a recycled view's tag.
	 */
	private ViewGuideHolder vHolder;
	private UseCarGuideList_GridAdapter adapter;
	private boolean flag;
	private UserInfoService service;
	private GetUserInfo getUserInfo;
	
	 /**
	  * Set here, but replaced by each getView call for a reply row.
	  */
	 private ViewReplysHolder rHolder;
	 /**
	  * Written by the background praise request with the service response.
	  */
	 private String jsonString = "";
	 /**
	  * Count parsed from the last bound reply, for example "12" becomes 12.
	  */
	 private int praises = 0;
	 
	public UseCarLookAllReplysAdapter(Context context,UseCar20003Data data) {
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getHeadRoundedImageOptions();
		mOption2 = ImageLoderUtil.getImageOptions();
		flag = true;
		service = new UserInfoService();
		getUserInfo = new GetUserInfo(context);
		rHolder = new ViewReplysHolder();
	}
	
	/**
	 * Replaces rather than appends, so notifyDataSetChanged rebuilds every row from the new
	 * object.
	 */
	public void add(UseCar20003Data mData) {
		try {
			data = mData;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the guide, so 3 replies give 4 rows, and positions 1 to 3 map to
		// replies 0 to 2.
		return data.replys.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		   // Uses the same offset as getCount: position 0 is the guide, and position 2 is reply
		   // index 1.
		   return position==0 ? data.guide : data.replys.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the guide layout (type 0), and every other position is the reply layout
		// (type 1).
		int type = 0;
		if (position == 0) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is found first so that the same branch is used both to build a view and to bind
		// it, because the list only passes back a convertView of this row's type.
		int type=getItemViewType(position);
		
		// 创建相关视图
		if (convertView == null) {
			// On first use the layout is inflated, its child views are found once, and the holder
			// is stored in the view's tag for later reuse.
			switch (type) {
			case 0:
				// 创建视图和ViewHolder
				convertView = mInflater.inflate(
						R.layout.usecar_guide_main_list, parent, false);
				vHolder = new ViewGuideHolder();
				vHolder.avatar = (ImageView) convertView
						.findViewById(R.id.iv_usecar_guide_list_avatar);
				vHolder.nickname = (TextView) convertView
						.findViewById(R.id.tv_usecar_guide_list_nickname);
				vHolder.time = (TextView) convertView
						.findViewById(R.id.tv_usecar_guide_list_time);
				vHolder.content = (WebView) convertView
						.findViewById(R.id.wv_usecar_guide_list_content);
				vHolder.imgs = (MyGridView) convertView
						.findViewById(R.id.gv_usecar_guide_list_imgs);
				vHolder.replys = (TextView) convertView
						.findViewById(R.id.tv_usecar_guide_list_replys);
				vHolder.original = (ImageView) convertView
						.findViewById(R.id.iv_usecar_guide_list_isguanfang);
				// 将ViewHolder存储在View中
				convertView.setTag(vHolder);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.usecar_all_replys, parent, false);
				rHolder = new ViewReplysHolder();
				rHolder.avatarR = (ImageView) convertView.findViewById(R.id.iv_usercar_all_replys_list_avatar);
				rHolder.nicknameR = (TextView) convertView.findViewById(R.id.tv_usecar_all_replys_list_nickname);
				rHolder.praiseR =  (TextView) convertView.findViewById(R.id.tv_usecar_all_replys_list_praise);
				rHolder.ivPraiseR = (ImageView) convertView.findViewById(R.id.iv_usecar_all_replys_list_praise);
				rHolder.timeR = (TextView) convertView.findViewById(R.id.tv_usecar_all_replys_list_time);
				rHolder.contentR = (TextView) convertView.findViewById(R.id.tv_usecar_all_replys_list_content);
				rHolder.imgsR = (ImageView) convertView.findViewById(R.id.iv_usecar_all_replys_list_imgs);
				rHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll_usecar_all_replys_list_praise);
				convertView.setTag(rHolder);
				break;
			}
		} else {
			// A recycled view already carries its holder in the tag, so no findViewById lookups
			// are repeated.
			switch (type) {
			case 0:
				vHolder = (ViewGuideHolder) convertView.getTag();
				break;
			case 1:
				rHolder = (ViewReplysHolder) convertView.getTag();
				break;
			}
		}
		// 展示数据
		switch (type) {
		case 0:
			final UseCar20002Data guide = data.guide;
			// An avatar that is null, empty, or the literal text "null" falls back to the logo
			// image on the server.
			if(guide.avatar != null && !guide.avatar.equals("null") && !guide.avatar.equals("")){
			  mLoad.displayImage(  guide.avatar, vHolder.avatar, mOption);
			}else{
				String strUrl = ApiUrls.getServer() + "/car/Public/car_logo.jpg";
				mLoad.displayImage(strUrl, vHolder.avatar, mOption);
			}
			vHolder.nickname.setText(guide.nickname);
			vHolder.time.setText(guide.addtime);
			// The prepended style rule makes every image inside the HTML scale to the WebView
			// width while keeping its aspect ratio.
			String content = "<style type='text/css'>img{width:100%!important;height:auto!important;}</style>"
					+ guide.content;
			vHolder.content.loadDataWithBaseURL(null, content, "text/html",
					"utf-8", null);
			// Adds the reply suffix to the count, so 5 is shown as "5人回复".
			vHolder.replys.setText(guide.replys + "人回复");
			
			// A new grid adapter is built on every bind, and the grid is hidden when the guide has
			// no images.
			if (guide.imgs.size() > 0) {
				adapter = new UseCarGuideList_GridAdapter(
						context, guide.imgs);
				vHolder.imgs.setAdapter(adapter);
				vHolder.imgs.setVisibility(View.VISIBLE);
			} else {
				vHolder.imgs.setVisibility(View.GONE);
			}

			// Only the value "1" shows the official badge, and any other value hides it.
			if (guide.original.equals("1")) {
				vHolder.original.setVisibility(View.VISIBLE);
			} else {
				vHolder.original.setVisibility(View.GONE);
			}
			// Tapping a grid image opens the picture dialog over all of the guide's images,
			// starting at the tapped index.
			vHolder.imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MUtils.toastPictrueDialog(context, guide.imgs,position);

				}
			});
			break;
		case 1:
			final List<UseCar20003DataReplys> listReplys = data.replys;
			if(listReplys != null && listReplys.size() > 0){
			// Subtracts 1 because row 0 is the guide, so row 1 reads reply index 0.
			final UseCar20003DataReplys replys = listReplys.get(position -1);
			if (replys.avatar != null && !replys.avatar.equals("null") && !replys.avatar.equals("")) {			
				mLoad.displayImage(replys.avatar, rHolder.avatarR,mOption);
			}else{
				String strUrl = ApiUrls.getServer() + "/car/Public/car_logo.jpg";
				mLoad.displayImage(strUrl, rHolder.avatarR, mOption);
			}
			rHolder.nicknameR.setText(replys.nickname);
			rHolder.timeR.setText(replys.addtime);
			// A value of "0" shows btn_ding_02 and any other non-empty value shows btn_ding. A
			// null, empty, or "null" value leaves the icon unchanged.
			if(replys.ispraise !=null &&
					!replys.ispraise.equals("null") &&
					!replys.ispraise.equals("")){
				if(replys.ispraise.equals("0")){
					rHolder.ivPraiseR.setImageResource(R.drawable.btn_ding_02);
				}else{
					rHolder.ivPraiseR.setImageResource(R.drawable.btn_ding);
				}
			}
			// The count is parsed and then shown with two leading spaces, so "4" is displayed as "
			// 4".
			praises = Integer.parseInt(replys.praises);
			rHolder.praiseR.setText("  " + praises );
			rHolder.contentR.setText(replys.content);
			if(replys.imgs !=null && replys.imgs.size() >0){
				mLoad.displayImage(replys.imgs.get(0), rHolder.imgsR, mOption2);
				rHolder.imgsR.setVisibility(View.VISIBLE);
			}else{
				rHolder.imgsR.setVisibility(View.GONE);
			}	
			// Created inside getView on the main thread, so the toasts run there. Message 0
			// reports a successful praise and message 1 reports one already given.
			final Handler mHandler =  new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						MUtils.toast(context, "点赞成功");
						break;
					case 1:
						MUtils.toast(context, "您已点赞");
						break;
					}
				};
			};
			rHolder.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A reply without a praise flag shows as not praised, so a tap praises it.
					if(replys.ispraise == null || replys.ispraise.equals("0")){
						// The reply is changed before the request goes out, so the icon and count
						// update at once. For example, praises "4" becomes "5" and the flag
						// becomes "1".
						replys.ispraise = "1";
						replys.praises = (Integer.parseInt(replys.praises) + 1) + "";
						notifyDataSetChanged();
						// Without a network the local change stays, but no request is sent and no
						// toast appears.
						if(HttpUtil.isNetworkAvailable(context)){
							HttpUtil.execute(new Runnable() {
								
								@Override
								public void run() {
								    // Runs inside the Runnable given to HttpUtil.execute. Message
								    // 0 is sent once the call returns, whatever the response
								    // contains.
								    jsonString = service.getGuideTopicPraise(getUserInfo.getUid(), replys.id);
								    mHandler.sendEmptyMessage(0);
								}
							});
						}				
					}else{
						// A reply already flagged as praised only shows the "already praised"
						// toast and is not changed.
						mHandler.sendEmptyMessage(1);
					}	
				}
			});		
			}
			break;
		}
		return convertView;
	}

	/**
	 * Caches the child views of the guide-row layout so that binding skips lookups.
	 */
	class ViewGuideHolder {

		public ImageView avatar;// 头像
		public ImageView original;// 官方标识
		public TextView nickname;// 昵称
		public TextView time;// 添加时间
		public WebView content;// 内容
		public MyGridView imgs;// 图片显示
		public TextView replys;// 回复数

	}
	
	/**
	 * Caches the child views of a reply row. Its ll field is the tap target for praising.
	 */
	class ViewReplysHolder{
		public ImageView avatarR;// 头像
		public TextView nicknameR;// 昵称
		public TextView praiseR;// 赞
		public ImageView ivPraiseR;//赞图片
		public TextView timeR;// 添加时间
		public TextView contentR;// 内容
		public ImageView imgsR;// 图片显示
		public LinearLayout ll;
	}

}
