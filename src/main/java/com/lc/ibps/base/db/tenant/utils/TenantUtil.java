/*
 * Tenancy is on only when tenant.enabled parses as true, ignoring case; unset means off.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

public class TenantUtil {
	public static boolean isTenantEnabled() {
		return Boolean.parseBoolean(AppUtil.getProperty("tenant.enabled", "false"));
	}
}
