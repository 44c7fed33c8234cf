package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.pelvelio.carbook.model.MyCarOilPrice50003;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the loaded fuel prices, one row "name  price元/L" each, in the order the server sent
 * them; a failed load shows an empty list.
 */
class OilPriceHandler extends Handler {
	private final MyCarOilPriceActivity owner;

	OilPriceHandler(MyCarOilPriceActivity owner) {
		// Bound to the main looper, so the list is set on the UI thread whichever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that arrives after the screen starts closing is dropped.
		if (owner.isFinishing()) {
			return;
		}
		String json = owner.jsonString;
		// An empty or missing reply gives an empty price list rather than a parse.
		owner.oilPrices = TextUtils.isEmpty(json) ? new ArrayList<MyCarOilPrice50003>()
				: owner.dataLoader.getOilPriceList(json);
		List<String> rows = new ArrayList<String>();
		for (MyCarOilPrice50003 price : owner.oilPrices) {
			// A name "92#" with price 7.35 gives the row "92#  7.35元/L", with two spaces.
			rows.add(price.name + "  " + price.price + "元/L");
		}
		owner.oilPriceList.setAdapter(new ArrayAdapter<String>(owner, android.R.layout.simple_list_item_1, rows));
	}
}
