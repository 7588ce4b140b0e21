/*
 * Thin wrappers over SLF4J logging and the MDC.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.MDC;

public class LogUtil {
	public static void setMDC(Map<String, String> contextMap) {
		// A null map installs an empty one, clearing the thread's MDC instead of passing null on.
		MDC.setContextMap(contextMap == null ? Map.of() : contextMap);
	}

	public static void info(Logger logger, String format, Object... args) {
		logger.info(format, args);
	}

	public static void error(Logger logger, Throwable t, String message) {
		logger.error(message, t);
	}
}
