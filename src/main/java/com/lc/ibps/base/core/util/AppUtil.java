/*
 * Exposes the Spring context through static methods so plain classes can read properties and look
 * up beans; Spring must have created this component before either method is called.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getBean(Class<T> clazz) {
		// getIfAvailable returns null instead of throwing when no bean of that type exists.
		return context.getBeanProvider(clazz).getIfAvailable();
	}
}
