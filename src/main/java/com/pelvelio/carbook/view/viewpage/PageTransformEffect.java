package com.pelvelio.carbook.view.viewpage;

/**
 * How a JazzyViewPager animates the change between two pages.
 */
public enum PageTransformEffect {
	/** The page turns about its vertical axis; its back half is not shown. */
	FlipHorizontal
}
