package com.pelvelio.carbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture view of the manual's thing and course rows; a plain ImageView.
 */
public class MyImageView extends ImageView {

	/**
	 * Behaves exactly like ImageView; both constructors only pass their arguments through.
	 */
	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
