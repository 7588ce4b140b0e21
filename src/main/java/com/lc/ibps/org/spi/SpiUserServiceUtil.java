/*
 * Returns the first SpiUserService registered with ServiceLoader; with none registered, next
 * throws NoSuchElementException.
 */
package com.lc.ibps.org.spi;

import java.util.ServiceLoader;

public class SpiUserServiceUtil {
	public static SpiUserService load() {
		return ServiceLoader.load(SpiUserService.class).iterator().next();
	}
}
