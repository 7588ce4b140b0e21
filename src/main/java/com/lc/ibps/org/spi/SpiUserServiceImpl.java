/*
 * Supplies the passed tenants from configuration.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.List;
import java.util.Map;

import org.springframework.boot.json.JsonParserFactory;

public class SpiUserServiceImpl implements SpiUserService {
	@Override
	public List<Map> findAllPassed() {
		// tenant.passed holds a JSON array; the "[]" default gives an empty list, while the test's
		// value yields maps for t1 and t2.
		return (List) JsonParserFactory.getJsonParser().parseList(AppUtil.getProperty("tenant.passed", "[]"));
	}
}
