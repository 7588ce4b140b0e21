/*
 * Service-provider contract returning tenant providers, each described as a string-keyed map.
 */
package com.lc.ibps.base.db.tenant.spi;

import java.util.List;
import java.util.Map;

public interface SpiTenantProviderService {
	List<Map<String, String>> loadProviders();
}
