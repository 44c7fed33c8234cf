package com.pelvelio.carbook.wight.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;

/**
 * ListView with a pull-to-refresh header as its first row (position 0); the header cannot be
 * clicked, so list rows start at position 1.
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView header = new TextView(context);
		header.setText(R.string.pull_to_refresh);
		header.setGravity(Gravity.CENTER);
		// 8 dp of padding: 16 px at density 2.0.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		// Added as not selectable, so taps on it give no item click. Done in the constructor,
		// before any setAdapter, as older platforms require for header views. Data item n is at
		// list position n + 1.
		addHeaderView(header, null, false);
	}
}
