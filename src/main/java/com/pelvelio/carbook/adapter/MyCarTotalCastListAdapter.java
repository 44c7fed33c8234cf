/*
 * Shows a fixed five-row cost summary for a car. Each row pairs an icon and a cost-category label
 * with the previous ("上次") and current ("本次") amounts, which come from two money models. A row's
 * position selects its entry in the parallel text and image arrays and its case in the switch in
 * getView, so all three must stay in the same order. Rows are reused through a ViewHolder kept in
 * the view's tag.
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
import com.pelvelio.carbook.model.MyCarLastMoney;
import com.pelvelio.carbook.model.MyCarThisMoney;

public class MyCarTotalCastListAdapter extends BaseAdapter {
	/**
	 * Category labels for oil, maintenance, insurance, repair and other costs in yuan. Index i
	 * here matches image[i] and switch case i in getView.
	 */
	private String[] text = { "油耗费用(元)", "保养费用(元)", "保险费用(元)", "维修费用(元)",
			"其它费用(元)" };
	private int[] image = { R.drawable.img_oil, R.drawable.img_maintain,
			R.drawable.img_insurance, R.drawable.img_repair,
			R.drawable.img_other };
	private LayoutInflater mInflater;
	private MyCarLastMoney lastMoney;
	private MyCarThisMoney thisMoney;

	public MyCarTotalCastListAdapter(Context context,
			MyCarLastMoney lastMoney, MyCarThisMoney thisMoney) {
		this.lastMoney = lastMoney;
		this.thisMoney = thisMoney;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed at five to match the length of both text and image. getView indexes both arrays by
		// position, so the count cannot exceed either length.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Returns the category label string, not a money value.
		return text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a fresh row pays for inflation and the findViewById lookups. The holder is
			// stored in the tag, so reused rows read it back instead.
			convertView = mInflater.inflate(R.layout.mycar_totalcast_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_mycar_totalcast_list_item_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_mycar_totalcast_list_item_name);
			holder.lastCast = (TextView) convertView
					.findViewById(R.id.tv_mycar_totalcast_list_item_last);
			holder.thisCast = (TextView) convertView
					.findViewById(R.id.tv_mycar_totalcast_list_item_this);
			holder.simpleCar = (TextView) convertView
					.findViewById(R.id.tv_mycar_totalcast_list_item_simplecar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Icon and label are set on every call because a reused row still shows the category of
		// the position it last displayed.
		holder.image.setImageResource(image[position]);
		holder.nameText.setText(text[position]);
		// When lastMoney is null the switch is skipped, so both amount texts keep whatever the
		// inflated or reused row already shows.
		if (lastMoney != null) {
			switch (position) {
			case 0:
				if (!TextUtils.isEmpty(lastMoney.oil_money)) {
					// A null or empty amount goes to the else branch, which prints the prefix
					// followed by spaces instead of a number. For example, oil_money "120" gives
					// "上次  120".
					holder.lastCast.setText("上次  " + lastMoney.oil_money);
				} else {
					holder.lastCast.setText("上次         ");
				}
				if (!TextUtils.isEmpty(thisMoney.thisOilMoney)) {
					holder.thisCast.setText("本次  " + thisMoney.thisOilMoney);
				} else {
					holder.thisCast.setText("本次         ");
				}
				break;
			case 1:
				// Cases 1 to 4 repeat the case 0 pattern, each with its own pair of last and this
				// fields.
				if (!TextUtils.isEmpty(lastMoney.maintain_money)) {
					holder.lastCast.setText("上次  " + lastMoney.maintain_money);
				} else {
					holder.lastCast.setText("上次         ");
				}
				if (!TextUtils.isEmpty(thisMoney.thisMaintainMoney)) {
					holder.thisCast.setText("本次  "
							+ thisMoney.thisMaintainMoney);
				} else {
					holder.thisCast.setText("本次         ");
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(lastMoney.insurance_money)) {
					holder.lastCast.setText("上次   " + lastMoney.insurance_money);
				} else {
					holder.lastCast.setText("上次         ");
				}
				if (!TextUtils.isEmpty(thisMoney.thisInsuranceMoney)) {
					holder.thisCast.setText("本次  "
							+ thisMoney.thisInsuranceMoney);
				} else {
					holder.thisCast.setText("本次         ");
				}
				break;
			case 3:
				if (!TextUtils.isEmpty(lastMoney.repair_money)) {
					holder.lastCast.setText("上次  " + lastMoney.repair_money);
				} else {
					holder.lastCast.setText("上次         ");
				}
				if (!TextUtils.isEmpty(thisMoney.thisRepairMoney)) {
					holder.thisCast.setText("本次  " + thisMoney.thisRepairMoney);
				} else {
					holder.thisCast.setText("本次         ");
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(lastMoney.other_money)) {
					holder.lastCast.setText("上次  " + lastMoney.other_money);
				} else {
					holder.lastCast.setText("上次         ");
				}
				if (!TextUtils.isEmpty(thisMoney.thisOtherMoney)) {
					holder.thisCast.setText("本次  " + thisMoney.thisOtherMoney);
				} else {
					holder.thisCast.setText("本次         ");
				}
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView lastCast;
		TextView thisCast;
		TextView simpleCar;
		ImageView image;
	}

}
