/*
 * Feeds a list of the user's collections (type 0) or questions and replies (types 1 and 2) into
 * one shared row layout. The constructor used decides which list is set; the other stays null, so
 * the type passed must match that list, because getCount, getItem, getView and removeItem pick the
 * list by type alone. addCollects, addQAR and removeItem change the held list in place and refresh
 * the view.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.PersonalCollectsList20010;
import com.pelvelio.carbook.model.PersonalQuestionAndReplysListInfo;

import java.util.List;

public class PersonCQAAdapter extends BaseAdapter {
	private List<PersonalCollectsList20010> listC;
	private List<PersonalQuestionAndReplysListInfo> listQR;
	private LayoutInflater mInflater;
	//0-collection/1-Question/2-Reply
	private int type;

	/**
	 * Keeps the caller's list itself, so later additions and removals also change that list.
	 */
	public PersonCQAAdapter(List<PersonalCollectsList20010> listC
			,Context context,int type) {
		this.listC = listC;
		this.type=type;
		mInflater=LayoutInflater.from(context);
	}

	public PersonCQAAdapter(Context context
			,List<PersonalQuestionAndReplysListInfo> listQR,int type) {
		this.listQR = listQR;
		this.type=type;
		mInflater=LayoutInflater.from(context);
	}
	/**
	 * Appends to the existing list; an exception such as a null list is printed and the refresh
	 * still runs.
	 */
	public void addCollects(List<PersonalCollectsList20010> mlistC){
		try {
			listC.addAll(mlistC);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
	public void addQAR(List<PersonalQuestionAndReplysListInfo> mlistQR){
		try {
			listQR.addAll(mlistQR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
	/**
	 * Removes by list index from the list chosen by type; an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		switch (type) {
		case 0:
			listC.remove(position);
			break;
		case 1:
		case 2:
			listQR.remove(position);
		break;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return type==0?listC.size():listQR.size();
	}

	@Override
	public Object getItem(int position) {
		return type==0?listC.get(position):listQR.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.persnal_cqa_adapter_item,
					parent, false);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.tv_person_cqa_title);
			holder.num=(TextView) convertView.findViewById(R.id.tv_person_cqa_num);
			holder.time1=(TextView) convertView.findViewById(R.id.tv_person_cqa_time1);
			holder.time2=(TextView) convertView.findViewById(R.id.tv_person_cqa_time2);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Collections show only time1; questions and replies show the reply count and time2
		// instead.
		if (type==0) {
			holder.num.setVisibility(View.GONE);
			holder.time2.setVisibility(View.GONE);
			holder.time1.setVisibility(View.VISIBLE);
			PersonalCollectsList20010 collects=listC.get(position);
			if (collects!=null) {
				if (!TextUtils.isEmpty(collects.title)) {
					holder.title.setText(collects.title);
				}else{
					holder.title.setText("标题为空");
				}
				if (!TextUtils.isEmpty(collects.addtime)) {
					// Keeps the first ten characters of addtime; a shorter non-empty value throws
					// StringIndexOutOfBoundsException.
					String string= collects.addtime.substring(0,10);
					holder.time1.setText(string);
				}else{
					holder.time1.setText("");
				}
			}
		}else{
			holder.num.setVisibility(View.VISIBLE);
			holder.time2.setVisibility(View.VISIBLE);
			holder.time1.setVisibility(View.GONE);
			PersonalQuestionAndReplysListInfo info=listQR.get(position);
			if (info!=null) {
				if (!TextUtils.isEmpty(info.title)) {
					holder.title.setText(info.title);
				}else{
					holder.title.setText("标题为空");
				}
				// The count gets two leading spaces; an empty count shows "  0".
				if (!TextUtils.isEmpty(info.replys)) {
					holder.num.setText("  "+info.replys);
				}else{
					holder.num.setText("  0");
				}
				if (!TextUtils.isEmpty(info.addtime)) {
					String string= info.addtime.substring(0,10);
					holder.time2.setText(string);
				}else{
					holder.time2.setText("");
				}
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView title,num,time1,time2;
	}
}
