/*
 * Boots the application, then triggers one API import.
 */
package com.lc.ibps;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.platform.service.AutoService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PlatformApplication {
	public static void main(String[] args) {
		// The argument is evaluated only after run returns and the bean is fetched, so AppUtil
		// already holds the context; the mode falls back to normal when api.import.mode is unset.
		SpringApplication.run(PlatformApplication.class, args).getBean(AutoService.class).autoImportApi(AppUtil.getProperty("api.import.mode", "normal"));
	}
}
