package com.pelvelio.carbook.manual.fragment;

import com.pelvelio.carbook.util.GestureHelper;

/**
 * A swipe on NewCarHBFragment's picture follows the arrow of its direction, as tapping the arrow
 * does.
 */
class NewCarGestureCallback implements GestureHelper.OnGestureResult {

	private final NewCarHBFragment owner;

	NewCarGestureCallback(NewCarHBFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGestureResult(int direction) {
		// Direction codes are 0 down, 1 up, 2 right and 3 left. Any other value does nothing.
		switch (direction) {
		case 0:
			owner.onArrowClick(owner.downArrow, "down");
			break;
		case 1:
			owner.onArrowClick(owner.upArrow, "up");
			break;
		case 2:
			owner.onArrowClick(owner.arrowRight, "right");
			break;
		case 3:
			owner.onArrowClick(owner.arrowLeft, "left");
			break;
		}
	}
}
