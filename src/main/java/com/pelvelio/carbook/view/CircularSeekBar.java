/*
 * One progress value is shared by drawing and touch. setProgress clamps it and redraws,
 * onTouchEvent replaces it from the touch angle, and onDraw turns it into a sweep angle. The view
 * measures itself square, and the radius and thumb size come from the stroke width.
 */
package com.pelvelio.carbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a circular track, the arc of the progress clockwise from the top and a thumb
 * at its end. Dragging round the circle sets the progress (0 at the top, max one turn later) and
 * tells the listener; setProgress from code does not.
 */
public class CircularSeekBar extends View {

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, int newProgress);
	}

	private int maxProgress = 100;
	private int progress;
	private OnSeekChangeListener listener;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private final float strokeWidth;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 12 dp in pixels, e.g. 36 px at density 3, and the radius and thumb size
		// both follow from it.
		strokeWidth = 12 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(Color.rgb(0xCF, 0xD8, 0xDC));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
		thumbPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		// This clamps the current progress again against the new max, so lowering max from 100 to
		// 50 turns a progress of 80 into 50.
		setProgress(progress);
	}

	/** Values outside 0..max are drawn at the nearest end. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int preferred = (int) (240 * getResources().getDisplayMetrics().density);
		// The smaller resolved side makes the view square. With an exact width of 600 px at
		// density 3 (720 px preferred) and an unspecified height, the size is 600.
		int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = Math.min(getWidth(), getHeight()) / 2f;
		// The thumb has radius strokeWidth and is centred on the track, so this inset keeps it
		// inside the view. A view too small for that draws nothing.
		float radius = half - strokeWidth;
		if (radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// A max of zero or below draws no arc and avoids the division. For example, progress 25 of
		// 100 sweeps 90 degrees.
		float sweep = maxProgress > 0 ? 360f * progress / maxProgress : 0;
		canvas.drawCircle(cx, cy, radius, trackPaint);
		canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
		// Subtracting 90 turns the top-based sweep into the canvas angle, which is measured from
		// the right. A sweep of 90 gives angle 0, so the thumb sits at the right edge.
		double angle = Math.toRadians(sweep - 90);
		canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
				strokeWidth, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// This stops a scrolling parent from taking over the drag partway through a turn.
			getParent().requestDisallowInterceptTouchEvent(true);
			// Angle clockwise from the top, 0..360.
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
			// atan2 gives -180..180, so the left half moves into 180..360.
			if (angle < 0) {
				angle += 360;
			}
			// An angle in 0..360 already gives 0..max, e.g. 270 degrees with max 100 gives 75.
			progress = (int) Math.round(angle / 360 * maxProgress);
			invalidate();
			if (listener != null) {
				listener.onProgressChange(this, progress);
			}
			// Down and move are consumed, so the rest of the drag keeps coming to this view.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
