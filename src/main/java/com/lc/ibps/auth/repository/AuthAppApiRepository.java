/*
 * Persists the imported API map as pretty-printed JSON, one file per tenant. load and save each
 * resolve the file again from the current thread's forced tenant, so a load and its save must run
 * under the same tenant to reach the same file.
 */
package com.lc.ibps.auth.repository;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.saas.context.TenantContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AuthAppApiRepository {
	private final ObjectMapper mapper = new ObjectMapper();

	public AuthAppApi newInstance() {
		return new AuthAppApi(this);
	}

	public Map<String, Map<String, Object>> load() throws IOException {
		File file = file();
		// A missing file yields an empty map, so a first import starts from nothing.
		return file.exists() ? mapper.readValue(file, Map.class) : new HashMap<>();
	}

	public void save(Map<String, Map<String, Object>> apps) throws IOException {
		mapper.writerWithDefaultPrettyPrinter().writeValue(file(), apps);
	}

	private File file() {
		String tenantId = TenantContext.getTenantId();
		// Tenant t1 gives auth-app-api-t1.json and no tenant gives auth-app-api.json, inside
		// auth.app.api.dir or the working directory.
		return new File(AppUtil.getProperty("auth.app.api.dir", "."), tenantId == null ? "auth-app-api.json" : "auth-app-api-" + tenantId + ".json");
	}
}
