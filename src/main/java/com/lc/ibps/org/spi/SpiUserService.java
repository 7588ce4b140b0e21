/*
 * Service-provider contract returning the passed tenants as untyped maps.
 */
package com.lc.ibps.org.spi;

import java.util.List;
import java.util.Map;

public interface SpiUserService {
	List<Map> findAllPassed();
}
