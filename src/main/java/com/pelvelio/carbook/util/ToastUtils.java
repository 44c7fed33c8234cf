package com.pelvelio.carbook.util;

/**
 * The name the older screens use for ToastUtil.
 */
public class ToastUtils extends ToastUtil {
}
