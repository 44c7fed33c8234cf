package com.pelvelio.carbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose first row is a header: a zoom view (the banner) with a header view over it.
 * Pulling down while the list is at its top makes the header taller (the zoom view grows with
 * it); letting go gives it back its size.
 */
public class PullToZoomListViewEx extends ListView {

	private FrameLayout headerContainer;
	private View headerView, zoomView;
	private int headerHeight;
	private float lastY = -1;
	private PullToZoomListenerTopView topListener;

	public PullToZoomListViewEx(Context context) {
		super(context);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Created and added as a list header on first use, so any setter makes the header row exist.
	 */
	private FrameLayout getHeaderContainer() {
		if (headerContainer == null) {
			headerContainer = new FrameLayout(getContext());
			addHeaderView(headerContainer);
		}
		return headerContainer;
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		// headerHeight is the resting height that a pull always returns to.
		headerHeight = params.height;
		getHeaderContainer().setLayoutParams(params);
	}

	/** Takes the place of an earlier header view. */
	public void setHeaderView(View header) {
		getHeaderContainer().removeView(headerView);
		headerView = header;
		getHeaderContainer().addView(header, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The zoom view goes under the header view, in the place of an earlier zoom view. */
	public void setZoomView(View zoom) {
		getHeaderContainer().removeView(zoomView);
		zoomView = zoom;
		// Index 0 puts the zoom view under the header view in drawing order.
		getHeaderContainer().addView(zoom, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderSize(int width, int height) {
		headerHeight = height;
		getHeaderContainer().setLayoutParams(new AbsListView.LayoutParams(width, height));
	}

	public void setTopListener(PullToZoomListenerTopView listener) {
		topListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a header, touches behave as in a plain list.
		if (headerContainer != null) {
			ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// lastY is -1 until a DOWN sets it, so the first move of such a gesture counts as
				// no movement.
				float dy = lastY < 0 ? 0 : ev.getY() - lastY;
				lastY = ev.getY();
				// Only while the top row shows; once the header is stretched, upward moves shrink
				// it back as well.
				if (getFirstVisiblePosition() == 0 && (dy > 0 || lp.height > headerHeight)) {
					// Grows by half the finger's travel and never goes below the resting height: a
					// 100 px pull adds 50 px.
					lp.height = Math.max(headerHeight, lp.height + (int) (dy / 2));
					headerContainer.setLayoutParams(lp);
					if (topListener != null && dy > 0) {
						topListener.onTop(true);
					}
					// Consumed so the list does not scroll while the header changes size.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// Snaps back at once, without animation.
				if (lp.height > headerHeight) {
					lp.height = headerHeight;
					headerContainer.setLayoutParams(lp);
					if (topListener != null) {
						topListener.onTop(false);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
