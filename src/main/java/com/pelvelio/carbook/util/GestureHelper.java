package com.pelvelio.carbook.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells swipes apart: a fling reports once which way it went along its main axis, 0 down, 1 up,
 * 2 right, 3 left.
 */
public class GestureHelper {

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}

	/** Shorter movements are not swipes. */
	private static final int MIN_DISTANCE = 50;

	private final GestureDetector detector;

	public GestureHelper(Context context, final OnGestureResult result) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) > MIN_DISTANCE) {
					result.onGestureResult(dy > 0 ? 0 : 1);
					return true;
				}
				if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE) {
					result.onGestureResult(dx > 0 ? 2 : 3);
					return true;
				}
				return false;
			}
		});
	}

	public GestureDetector getGestureDetector() {
		return detector;
	}

	public GestureDetector Buile() {
		return detector;
	}
}
