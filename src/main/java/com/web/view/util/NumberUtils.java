/*
 * A Long counts as empty when null or 0.
 */
package com.web.view.util;

public class NumberUtils {

	public static boolean isEmpty(Long num) {
		return num == null || num == 0L;
	}

	public static boolean isNotEmpty(Long num) {
		return !isEmpty(num);
	}
}
