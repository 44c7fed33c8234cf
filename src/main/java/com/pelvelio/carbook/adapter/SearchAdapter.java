/*
 * Binds a list of NewCarModel names to rows of the item_search layout, with two display modes
 * chosen by the constructor's current value. When current is 1, rows alternate between grey and
 * white backgrounds and show no left icon or clear icon. Any other value shows the left icon, and
 * if isFlag is set an extra row past the end of the list is shown as a clear icon. Tapping that
 * icon wipes the "search_content" preferences and the in-memory list, then refreshes. The list
 * must be set through a constructor or setData before the adapter is asked for rows.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarModel;

import java.util.List;

/**
 * 搜索适配器
 * 
 * 
 */
public class SearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<NewCarModel> lists;
	private Context context;
	/**
	 * current selects the display mode; isLoad starts at 0, which lets the clear row be shown in
	 * getView.
	 */
	private int current,isLoad = 0;
	private String[] str;
	/**
	 * When true and current is not 1, getCount reports one row beyond the list, and that last row
	 * holds the clear icon.
	 */
	private boolean isFlag = false;
	private SharedPreferences sp;

	public SearchAdapter(Context context, int curent) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.current = curent;
		sp = context.getSharedPreferences("search_content", Context.MODE_PRIVATE);
	}

	public SearchAdapter(Context context, int curent, int isLoad, List<NewCarModel> lists) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.current = curent;
		this.lists = lists;
		sp = context.getSharedPreferences("search_content", Context.MODE_PRIVATE);
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	public List<NewCarModel> getData() {
		return lists;
	}

	public void setData(List<NewCarModel> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Example: with 4 names, current 2 and isFlag true, the count is 5 and position 4 is the
		// clear row; with current 1 it stays 4.
		if (current == 1) {
			return lists.size();
		} else {
			if (isFlag) {
				return lists.size() + 1;
			} else {
				return lists.size();
			}
			
		}
	}

	@Override
	public Object getItem(int position) {
		// The extra clear row has no model, so its position is returned as a boxed Integer in
		// place of a NewCarModel.
		if (lists.size() == position) {
			return position;
		} else {
			return lists.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search, null);
			viewHolder = new ViewHolder();
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_searchimg);
			viewHolder.mLeft = (ImageView) convertView.findViewById(R.id.left);
			viewHolder.mRel = (RelativeLayout) convertView.findViewById(R.id.maintain_1);
			viewHolder.delect = (ImageView) convertView.findViewById(R.id.iv_search_clear);
			//将viewHolder存储在View中
			convertView.setTag(viewHolder);
		}else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		if (current == 1) {
			viewHolder.mLeft.setVisibility(View.GONE);
			// Even positions get the grey background and odd ones white, giving striped rows in
			// mode 1.
			if (position % 2 == 0) {
				viewHolder.mRel.setBackgroundColor(context.getResources().getColor(R.color.greybg));
			} else {
				viewHolder.mRel.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			viewHolder.delect.setVisibility(View.GONE);
		} else {
			viewHolder.mLeft.setVisibility(View.VISIBLE);
			if (this.isLoad == 0) {
				// Only the row one past the list, when isFlag is on, shows the clear icon and
				// hides the title layout; every other row does the reverse, so a recycled view is
				// reset either way.
				if (position == lists.size() && isFlag) {
					viewHolder.delect.setVisibility(View.VISIBLE);
					viewHolder.mRel.setVisibility(View.GONE);
				} else {
					viewHolder.delect.setVisibility(View.GONE);
					viewHolder.mRel.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.delect.setVisibility(View.GONE);
			}
		}
		// The clear row has no list entry, so the title is set only for positions inside the list.
		if (position != lists.size()) {
			NewCarModel bean = lists.get(position);
			viewHolder.mTitle.setText(bean.getName());
		}
		
		// The listener is set on every bind, so any row whose clear icon is visible can trigger
		// the wipe.
		viewHolder.delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clear();
				lists.clear();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Removes every key from the "search_content" preferences file and writes the change
	 * synchronously through commit.
	 */
	public void clear() {

		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();

	}
	
	class ViewHolder {
        TextView mTitle;
        ImageView mLeft;		
		RelativeLayout mRel;
		ImageView delect;
	}
}
