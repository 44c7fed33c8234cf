/*
 * Lists nearby shops, showing each shop's name, address and distance on rows whose background
 * alternates between grey and white. The list is supplied through setData after construction, and
 * getCount and getView read it directly. setData must therefore run before the adapter is attached
 * to a list view or asked for its count.
 */
package com.pelvelio.carbook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.InsuranceShop;

import java.util.List;

public class NewCarShopAdapter extends BaseAdapter{
	private List<InsuranceShop> lists;
	private LayoutInflater mInflater;
	private Context context;
	public NewCarShopAdapter(Context context ){
		this.context= context;
		mInflater = LayoutInflater.from(context);
	}
	public List<InsuranceShop> getData() {
		return lists;
	}
	public void setData(List<InsuranceShop> lists) {
		// Replaces the stored reference without copying the list. The list is not refreshed here,
		// so the caller decides when the change is shown.
		this.lists = lists;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public InsuranceShop getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  = null;
		if (convertView == null) {
			// The holder is created only with a new row and stored in its tag. Reused rows read it
			// back instead of repeating the lookups.
			convertView = mInflater.inflate(R.layout.item_nearshop, null);
			viewHolder = new ViewHolder();
			viewHolder.mRel = (RelativeLayout) convertView.findViewById(R.id.rel);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_nearshop_title);
			viewHolder.mContent = (TextView) convertView.findViewById(R.id.item_nearshop_content);
			viewHolder.mScore = (TextView) convertView.findViewById(R.id.item_nearshop_score);
			viewHolder.mDistance = (TextView) convertView.findViewById(R.id.item_nearshop_instance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even positions get greybg and odd ones white. Both branches set a colour because a
		// reused row may still carry the other one.
		if (position%2==0) {
			viewHolder.mRel.setBackgroundColor(context.getResources().getColor(R.color.greybg));
		}else{
			viewHolder.mRel.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		InsuranceShop insuranceShop = lists.get(position);
		viewHolder.mTitle.setText(insuranceShop.getName());
		viewHolder.mContent.setText(insuranceShop.getAddress());
		viewHolder.mDistance.setText(insuranceShop.getDistance());
		
		return convertView;
	}
	class ViewHolder{
		RelativeLayout mRel;
		TextView mTitle;
		TextView mContent;
		TextView mScore;
		TextView mDistance;
	}
}
