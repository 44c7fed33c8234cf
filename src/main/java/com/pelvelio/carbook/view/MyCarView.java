package com.pelvelio.carbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The car card of the my-car screen: twelve month slots with the month of the latest mileage
 * reading marked, and the current mileage when one is set. A click on it opens the mileage
 * editor (the screens set the click listener).
 */
public class MyCarView extends View {

	/** Zero-based month of the latest reading; below 0 marks no month. */
	private int monthIndex = -1;
	private String currentMileages;

	private final Paint slotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyCarView(Context context) {
		this(context, null);
	}

	public MyCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		slotPaint.setColor(Color.rgb(0xCF, 0xD8, 0xDC));
		currentPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Sets the marked month: 0..11 marks that slot, and any other value marks none.
	 */
	public void setSize(int monthIndex) {
		this.monthIndex = monthIndex;
		invalidate();
	}

	/**
	 * null hides the mileage text.
	 */
	public void setCurrentMileages(String currentMileages) {
		this.currentMileages = currentMileages;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float slot = width / 12f;
		// A quarter of the smaller of slot width and height, so neighbouring circles never touch:
		// 360 px wide gives 30 px slots and a radius of 7.5.
		float radius = Math.min(slot, height) / 4f;
		// The circles sit one diameter above the bottom edge.
		float y = height - radius * 2;
		for (int i = 0; i < 12; i++) {
			canvas.drawCircle(slot * i + slot / 2, y, radius, i == monthIndex ? currentPaint : slotPaint);
		}
		if (currentMileages != null) {
			canvas.drawText(currentMileages + " km", width / 2f, height / 2f, textPaint);
		}
	}
}
