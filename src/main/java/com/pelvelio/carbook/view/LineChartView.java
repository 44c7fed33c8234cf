package com.pelvelio.carbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line chart of the mileage log: values[i] is the figure of month i + 1, drawn as points joined
 * by a line, scaled to the largest value, with the month number under each point. An empty array
 * draws nothing. The caller invalidates after setText.
 */
public class LineChartView extends View {

	private int[] values = new int[0];

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
		linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(int[] values) {
		this.values = values;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (values.length == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Starts at 1 so an all-zero chart does not divide by zero.
		int max = 1;
		for (int v : values) {
			max = Math.max(max, v);
		}
		// Each value gets an equal column with its point in the middle: 4 values on 400 px sit at
		// x = 50, 150, 250, 350.
		float step = getWidth() / (float) values.length;
		// Two text heights at the bottom are kept free for the month numbers.
		float bottom = getHeight() - textPaint.getTextSize() * 2;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.length; i++) {
			float x = step * i + step / 2;
			// The largest value rises to 90% of the plot height; 0 sits on the baseline.
			float y = bottom - bottom * 0.9f * values[i] / max;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
			canvas.drawText(String.valueOf(i + 1), x, getHeight() - textPaint.getTextSize() / 2, textPaint);
			lastX = x;
			lastY = y;
		}
	}
}
