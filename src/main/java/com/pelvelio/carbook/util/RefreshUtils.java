package com.pelvelio.carbook.util;

/**
 * The name an older screen uses for RefreshTimeUtils.
 */
public class RefreshUtils extends RefreshTimeUtils {
}
