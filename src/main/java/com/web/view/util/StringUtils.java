/*
 * Only null or zero length counts as empty, with no trimming, so " " is not; toUpperCaseFirstOne
 * turns "abc" into "Abc".
 */
package com.web.view.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 首字母转大写
	 */
	public static String toUpperCaseFirstOne(String str) {
		if (isEmpty(str) || Character.isUpperCase(str.charAt(0))) {
			return str;
		}
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}
}
