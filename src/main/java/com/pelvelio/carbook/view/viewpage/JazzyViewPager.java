package com.pelvelio.carbook.view.viewpage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that animates page changes with a PageTransformEffect and remembers which page
 * object sits at each position (so an adapter can find a page's view again).
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Keyed by page position. A put for a position already held replaces the earlier object.
	 */
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(final PageTransformEffect effect) {
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Only pages less than one width from the centre are flipped. All others are
				// reset, so a reused page keeps no rotation or alpha from before.
				if (effect == PageTransformEffect.FlipHorizontal && position > -1 && position < 1) {
					// keeps the turning page in place and shows only its front half-turn
					page.setTranslationX(-position * page.getWidth());
					page.setRotationY(180 * position);
					// Past a quarter turn the page faces away, so it is hidden. At 0.4 it is
					// turned 72° and shown; at 0.6 it is turned 108° and has alpha 0.
					page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
				} else {
					page.setTranslationX(0);
					page.setRotationY(0);
					page.setAlpha(1);
				}
			}
		});
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	/** The view of the page at this position: a Fragment's view, or the page object itself. */
	public View findViewFromObject(int position) {
		// Null for a position never set, which returns null below.
		Object obj = objects.get(position);
		if (obj instanceof Fragment) {
			return ((Fragment) obj).getView();
		}
		// A stored object that is neither a Fragment nor a View throws ClassCastException here.
		return (View) obj;
	}
}
