/*
 * Holds a forced tenant map per thread; getTenantId reads its "id" entry, or null when none is
 * forced.
 */
package com.lc.ibps.base.saas.context;

import java.util.Map;

public class TenantContext {
	private static final ThreadLocal<Map> FORCE_TENANT = new ThreadLocal<>();

	public static void forceTenantObject(Map tenant) {
		FORCE_TENANT.set(tenant);
	}

	/**
	 * Removing the value keeps a reused thread from carrying this tenant into later work.
	 */
	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	public static String getTenantId() {
		Map tenant = FORCE_TENANT.get();
		return tenant == null ? null : (String) tenant.get("id");
	}
}
