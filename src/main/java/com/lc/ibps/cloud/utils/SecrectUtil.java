/*
 * Reads the inner.secret property, with an empty default when unset.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.base.core.util.AppUtil;

public class SecrectUtil {
	public static String getInnerSecretValue() {
		return AppUtil.getProperty("inner.secret", "");
	}
}
