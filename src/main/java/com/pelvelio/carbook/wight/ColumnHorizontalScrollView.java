package com.pelvelio.carbook.wight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of column tabs. The shades at its ends show while there are more tabs
 * beyond that end: the left one once the strip is scrolled, the right one until its end is
 * reached; both stay hidden when the tabs fit the screen.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private View leftShade;
	private View rightShade;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before the shades react. Any scroll before it leaves them as they are.
	 */
	public void initLayout(Activity activity, int screenWidth, View content, View leftShade, View rightShade,
			View moreColumns, View columnLayout) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	private void updateShades(int scrollX) {
		// Scrolls before initLayout are ignored.
		if (content == null) {
			return;
		}
		// This is 0 before the first measure, so both shades stay gone until the tabs have been
		// measured.
		int contentWidth = content.getMeasuredWidth();
		leftShade.setVisibility(contentWidth > screenWidth && scrollX > 0 ? View.VISIBLE : View.GONE);
		// Shown while the strip's end is off screen. With 900 px of tabs on a 480 px screen:
		// scrollX 300 gives 780 < 900, so it is shown; scrollX 420 gives 900, so it is hidden.
		rightShade.setVisibility(contentWidth > screenWidth && scrollX + screenWidth < contentWidth ? View.VISIBLE
				: View.GONE);
	}
}
