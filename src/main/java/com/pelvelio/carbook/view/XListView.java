/*
 * The header height drives the refresh state: moves grow or shrink it, and release either starts a
 * refresh or collapses it. The flags refreshing and loadingMore block repeat calls until the
 * caller clears them with stopRefresh or stopLoadMore. lastY carries the previous raw Y between
 * events, and -1 means there is none yet.
 */
package com.pelvelio.carbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-down header (row 0) that asks for a refresh when released past its height,
 * and a "加载更多" footer that asks for the next page when tapped or pulled up, while load-more
 * is enabled.
 */
public class XListView extends ListView {

	/** The name some screens implement. */
	public static interface IXListViewListener extends XListViewListener {
	}

	/**
	 * Finger travel is divided by this, so a 90 px pull grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private XListViewListener listener;
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footer;
	private int threshold;
	private float lastY = -1;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean pullLoadEnable;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The release threshold is 60 dp, e.g. 180 px at density 3, and it is also the height the
		// header holds while refreshing.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		// The header starts at zero height, so it stays hidden until it is pulled.
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// The header is not selectable, and it is added in the constructor, ahead of any
		// setAdapter call.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterDividersEnabled(false);
	}

	public void setXListViewListener(XListViewListener l) {
		listener = l;
	}

	/** false: no footer and no load-more calls. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Counting the footers first means enabling twice does not add the footer twice.
			if (getFooterViewsCount() == 0) {
				addFooterView(footer, null, false);
			}
		} else {
			// Clearing loadingMore lets a later enable start a new load even if stopLoadMore was
			// never called.
			loadingMore = false;
			removeFooterView(footer);
		}
	}

	/** Shown under the header text: when the list was last refreshed. */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText("加载更多");
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		// Upward moves can make the computed height negative, so it is floored at zero.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// There is one listener call per load, because loadingMore stays true until stopLoadMore
		// or disabling.
		if (pullLoadEnable && !loadingMore && listener != null) {
			loadingMore = true;
			footer.setText("正在加载");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no down was recorded, the first move gives a zero delta instead of a jump
			// measured from -1.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header is resized only at the top of the list. While it is open, upward moves
			// shrink it too, so it can be pushed closed, and the event is consumed so the list
			// does not scroll.
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (header.getLayoutParams().height > 0 || delta > 0)) {
				setHeaderHeight((int) (header.getLayoutParams().height + delta / PULL_RATIO));
				headerHint.setText(header.getLayoutParams().height > threshold ? "松开刷新" : "下拉刷新");
				return true;
			}
			// An upward move of more than half the threshold in one event, while the last row is
			// visible, asks for more. With a threshold of 180 px that means over 90 px.
			if (delta < -threshold / 2 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			// Every other action, up and cancel included, ends the gesture.
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				// Without a listener, a pull past the threshold just collapses.
				if (header.getLayoutParams().height > threshold && listener != null) {
					refreshing = true;
					headerHint.setText("正在刷新");
					// The header is held open while refreshing, and stopRefresh collapses it.
					setHeaderHeight(threshold);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
