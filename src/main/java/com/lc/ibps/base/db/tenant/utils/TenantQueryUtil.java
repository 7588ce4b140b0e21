/*
 * Finds a passed tenant by id through the first registered SpiUserService, returning the first
 * match or null.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.org.spi.SpiUserServiceUtil;

import java.util.Map;

public class TenantQueryUtil {
	public static Map get(String id) {
		return SpiUserServiceUtil.load().findAllPassed().stream().filter(tenant -> id.equals(tenant.get("id"))).findFirst().orElse(null);
	}
}
