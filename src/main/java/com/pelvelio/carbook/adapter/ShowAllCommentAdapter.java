/*
 * Shows a list of comments, each row holding the commenter's avatar, nickname, the first ten
 * characters of the add time and the comment text. Rows are inflated from all_comment once and
 * reused through a ViewHolder kept in the view's tag. Avatars are fetched by the shared Universal
 * Image Loader instance using rounded head options, with a local placeholder when no avatar URL is
 * given.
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
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShowAllCommentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<NewCarHBAllCommentInfo> list;
	private ImageLoader mLoad;
	private DisplayImageOptions mOption;
	
	
	public ShowAllCommentAdapter(List<NewCarHBAllCommentInfo> list,Context context){
		this.list=list;
		this.context=context;
		mInflater=LayoutInflater.from(context);
		mLoad=ImageLoader.getInstance();
		// Rounded options from ImageLoderUtil are used for every avatar this adapter loads.
		mOption=ImageLoderUtil.getHeadRoundedImageOptions();
		
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public NewCarHBAllCommentInfo getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// Passing the parent with attachToRoot false lets the row keep its layout parameters
			// without being added to the list twice.
			convertView=mInflater.inflate(R.layout.all_comment, parent,false); 
			holder=new ViewHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.iv_all_comment_icon);
			holder.name=(TextView)convertView.findViewById(R.id.tv_all_comment_text_name);
			holder.time=(TextView)convertView.findViewById(R.id.tv_all_comment_text_time);
			holder.content=(TextView)convertView.findViewById(R.id.tv_all_comment_text_content);
			convertView.setTag(holder);
		
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		NewCarHBAllCommentInfo info=list.get(position);
		
		// An empty or null avatar URL shows the local img_pic drawable instead, so a reused row
		// never keeps a previous commenter's picture.
		if(!TextUtils.isEmpty(info.avatar)){
			mLoad.displayImage(info.avatar, holder.image,mOption);
		}else{
			holder.image.setImageResource(R.drawable.img_pic);
		}
		
		holder.name.setText(info.nickname);
		String addtime=info.addtime;
		if(!TextUtils.isEmpty(addtime)){
			// Keeps only the first ten characters of addtime, for example the date part when the
			// value is a date followed by a time; a non-empty value shorter than ten characters
			// makes substring throw.
			String time=addtime.substring(0, 10);
			holder.time.setText(time);
		}
		
		holder.content.setText(info.desc);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView image;
		TextView name;
		TextView time;
		TextView content;	
	}

}
