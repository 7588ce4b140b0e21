/*
 * Fetches an API description over HTTP and merges its operations into a stored map of apps, where
 * each app maps "METHOD path" keys to summaries. importApi sends a GET with the given header and
 * parses the JSON body. It then loads the stored map from the repository, merges every operation
 * under "paths" into it, and saves the whole map back.
 */
package com.lc.ibps.auth.domain;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.auth.repository.AuthAppApiRepository;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class AuthAppApi {
	private final AuthAppApiRepository repository;

	public AuthAppApi(AuthAppApiRepository repository) {
		this.repository = repository;
	}

	public void importApi(String url, String mode, Header header) throws IOException {
		HttpGet get = new HttpGet(url);
		get.setHeader(header);
		Map<String, Map<String, Map<String, Map>>> doc;
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			doc = new ObjectMapper().readValue(client.execute(get).getEntity().getContent(), Map.class);
		}
		Map<String, Map<String, Object>> apps = repository.load();
		Set<String> covered = new HashSet<>();
		doc.get("paths").forEach((path, operations) -> operations.forEach((method, operation) -> {
			// Only the first tag names the app an operation is filed under.
			String app = ((List<String>) operation.get("tags")).get(0);
			// In cover mode an app's stored entries are dropped the first time that app appears in
			// this document, so its later operations are added back rather than wiped; apps absent
			// from the document keep their entries.
			if ("cover".equals(mode) && covered.add(app)) {
				apps.remove(app);
			}
			// putIfAbsent keeps an existing summary: importing GET /user as "get one" over a
			// stored "get" leaves "get" unless cover mode cleared the app first.
			apps.computeIfAbsent(app, k -> new TreeMap<>()).putIfAbsent(method.toUpperCase() + " " + path, operation.get("summary"));
		}));
		repository.save(apps);
	}
}
