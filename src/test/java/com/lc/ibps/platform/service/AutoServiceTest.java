/*
 * Spring Boot test that drives AutoService against a local HTTP server serving an API document,
 * then checks the JSON files written to a temporary directory. Discovery properties point the
 * consul entry and one demo entry at that server and another demo entry at port 1. The import test
 * runs cover, normal and cover again, changing the served document in between, and asserts the
 * stored maps and the request count.
 */
package com.lc.ibps.platform.service;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.db.tenant.spi.SpiTenantProviderService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The secret matches the server's header check; two passed tenants are listed, and only t1 carries
 * schemaStatus "created".
 */
@SpringBootTest(properties = {"inner.secret=s3", "tenant.enabled=true", "tenant.passed=[{\"id\":\"t1\",\"schemaStatus\":\"created\"},{\"id\":\"t2\"}]"})
class AutoServiceTest {
	static final String INSTANCES = "spring.cloud.discovery.client.simple.instances.";
	static String doc;
	static File dir;
	// Written by the server's handler thread and read by the test thread, hence volatile.
	static volatile int hits;
	@Autowired
	AutoService autoService;

	// Runs before the context starts, so the server's port and the temporary directory are known
	// when properties resolve.
	@DynamicPropertySource
	static void discovery(DynamicPropertyRegistry registry) throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			hits++;
			// The document is served only when X-Authorization-inner carries the configured secret
			// s3; any other request gets an empty body.
			byte[] body = ("s3".equals(exchange.getRequestHeaders().getFirst("X-Authorization-inner")) ? doc : "").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String uri = "http://localhost:" + server.getAddress().getPort();
		dir = Files.createTempDirectory("api").toFile();
		registry.add("auth.app.api.dir", dir::getPath);
		registry.add(INSTANCES + "demo[0].uri", () -> "http://localhost:1");
		registry.add(INSTANCES + "demo[1].uri", () -> uri);
		registry.add(INSTANCES + "consul[0].uri", () -> uri);
	}

	// An empty name reads the no-tenant file and "-t1" reads tenant t1's, matching the
	// repository's naming.
	Map<?, ?> store(String name) throws Exception {
		return new ObjectMapper().readValue(new File(dir, "auth-app-api" + name + ".json"), Map.class);
	}

	@Test
	void autoImportApi() throws Exception {
		// Single quotes are swapped for double quotes to make valid JSON.
		doc = "{'paths':{'/user':{'get':{'tags':['user'],'summary':'get'},'post':{'tags':['user'],'summary':'add'}},'/role':{'post':{'tags':['role'],'summary':'add'}}}}".replace('\'', '"');
		autoService.autoImportApi("cover");
		var first = Map.of("user", Map.of("GET /user", "get", "POST /user", "add"), "role", Map.of("POST /role", "add"));
		assertEquals(first, store(""));
		doc = "{'paths':{'/user':{'get':{'tags':['user'],'summary':'get one'}}}}".replace('\'', '"');
		autoService.autoImportApi("normal");
		// Normal mode keeps the stored "get" summary, so the no-tenant file is unchanged.
		assertEquals(first, store(""));
		autoService.autoImportApi("cover");
		// In t1's file, user is replaced by the single new operation, while role survives because
		// the new document has no role operations.
		assertEquals(Map.of("user", Map.of("GET /user", "get one"), "role", first.get("role")), store("-t1"));
		// Three import calls are expected to send six requests in total to the local server.
		assertEquals(6, hits);
		// An instance built outside Spring is called too; the test passes only if this call does
		// not throw.
		new AutoService().autoImportApi("cover");
	}

	@Test
	void loadProviders() {
		// Expects the first registered provider service to report a single provider, demo.
		assertEquals(List.of(Map.of("providerId", "demo")), ServiceLoader.load(SpiTenantProviderService.class).iterator().next().loadProviders());
	}
}
