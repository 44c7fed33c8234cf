package com.pelvelio.carbook.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;

import com.pelvelio.carbook.R;

/**
 * Before the tabs are first drawn, sizes each tab's top icon to a share of the screen width;
 * runs once.
 */
public class TabIconPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final MainAvtivityVerTwo activity;

	public TabIconPreDrawListener(MainAvtivityVerTwo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// The listener removes itself first, so the sizing runs on the first draw pass only.
		activity.rbHomepage.getViewTreeObserver().removeOnPreDrawListener(this);
		// Each icon is a twelfth of the screen width; for example, 1080 px gives 90 px squares.
		int size = activity.screenWidth / 12;
		RadioButton[] tabs = { activity.rbHomepage, activity.rbManual,
				(RadioButton) activity.findViewById(R.id.rb_thecar), activity.rbGuide, activity.rbMine };
		for (RadioButton tab : tabs) {
			Drawable top = tab.getCompoundDrawables()[1];
			// Tabs with no top icon are skipped. setCompoundDrawables keeps the bounds just set.
			if (top != null) {
				top.setBounds(0, 0, size, size);
				tab.setCompoundDrawables(null, top, null, null);
			}
		}
		// Returning true lets this draw go ahead.
		return true;
	}
}
