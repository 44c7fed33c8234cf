/*
 * Binds a list of Collect items to item_collect rows, showing "Q：" plus the title above the
 * content, with alternating grey and white backgrounds. The list comes only from setData, which
 * does not notify the view, so callers set the list before the adapter is shown and call
 * notifyDataSetChanged after replacing it.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.Collect;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Collect> lists;

	public CollectAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<Collect> getData(){
		return lists;
	}
	public void setData(List<Collect> lists){
		this.lists=lists;
	}
	@Override
	public int getCount() {
		// lists stays null until setData is called.
		return lists.size();
	}

	@Override
	public Collect getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
		// when there is nothing to recycle.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_collect, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.item_collect_title);
			viewHolder.content = (TextView)convertView.findViewById(R.id.item_collect_content);
			viewHolder.lin = (LinearLayout)convertView.findViewById(R.id.lin);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind because a recycled row keeps its old colour; example: positions 0 and
		// 2 are grey, 1 and 3 white.
		if (position%2==0) {
			viewHolder.lin.setBackgroundColor(context.getResources().getColor(R.color.greybg));
		}else {
			viewHolder.lin.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		Collect collect = lists.get(position);
		viewHolder.title.setText("Q："+collect.getTitle());
		viewHolder.content.setText(collect.getContent());
		return convertView;
	}
	
	class ViewHolder{
		TextView title,content;
		LinearLayout lin;
	}

}
