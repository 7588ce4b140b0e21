/*
 * Imports API docs from every discovered service into the auth app API store. For each service the
 * discovery client lists, it tries the instances in turn, fetching /v2/api-docs with an
 * inner-secret header, and stops at the first instance whose import succeeds. When multi-tenancy
 * is on, the same URL is imported again under each tenant whose schema status is CREATED, with
 * that tenant forced into the context for the call. Services whose instance id appears in the
 * discovery.client.excludes property are skipped.
 */
package com.lc.ibps.platform.service;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.util.MDCUtil;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Service;

@Service
public class AutoService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Resource
	private AuthAppApiRepository authAppApiRepository;
	@Autowired(required=false)
	private DiscoveryClient discoveryClient;

	/**
	 * The mode is passed unchanged to every importApi call; the method returns at once when no
	 * DiscoveryClient bean was injected, since that bean is optional.
	 */
	public void autoImportApi(String mode) {
		LogUtil.setMDC(null);
		MDCUtil.setDefaultMDC();
		if (BeanUtils.isEmpty(discoveryClient)) {
			return;
		}
		// Comma-separated list defaulting to consul and eureka; entries are compared exactly, so a
		// space after a comma keeps that name from matching.
		final List<String> excludes = Arrays.asList(AppUtil.getProperty("discovery.client.excludes", "consul,eureka").split(","));
		// A single AuthAppApi instance is reused for every service, instance and tenant in this
		// run.
		AuthAppApi authAppApi = authAppApiRepository.newInstance();
		final List<String> services = discoveryClient.getServices();
		List<ServiceInstance> instances = null;
		StringBuilder urlBuilder = new StringBuilder();
		// Holds services already imported; only key presence is checked, the value is unused.
		Map<String, Integer> record = new HashMap<String, Integer>();
		Header header = new BasicHeader("X-Authorization-inner", SecrectUtil.getInnerSecretValue());
		for (String service : services) {
			if (record.containsKey(service)) {
				continue;
			}
			instances = discoveryClient.getInstances(service);
			for (ServiceInstance instance : instances) {
				// The builder is shared across iterations, so it is emptied before each instance
				// URL is built.
				urlBuilder.setLength(0);
				String providerId = instance.getServiceId();
				// An excluded id ends the instance loop, so no instance of this service is tried.
				if (excludes.contains(providerId)) {
					break;
				}
				urlBuilder.append("http://").append(instance.getHost()).append(":").append(instance.getPort()).append("/v2/api-docs");
				LogUtil.info(logger, "Import {} api from url ==> {}", service, urlBuilder.toString());
				try {
					authAppApi.importApi(urlBuilder.toString(), mode, header);
					if (TenantUtil.isTenantEnabled()) {// 多租户
						SpiUserService spiUserService = SpiUserServiceUtil.load();
						List<Map> allPassed  = spiUserService.findAllPassed();
						if(BeanUtils.isNotEmpty(allPassed)) {
							for (Map passed : allPassed) {
								String schemaStatus = Optional.ofNullable(passed.get("schemaStatus")).orElse("").toString();
								// A missing status becomes an empty string and fails this check,
								// so that tenant is skipped.
								if (TenantSchemaStatus.CREATED.getValue().equals(schemaStatus)) {
									String id = Optional.ofNullable(passed.get("id")).orElse("").toString();
									try {
										// A failure for one tenant is only logged; the other
										// tenants still run and the service is still marked done.
										TenantContext.forceTenantObject(TenantQueryUtil.get(id));
										authAppApi.importApi(urlBuilder.toString(), mode, header);
									} catch (Exception ignore) {
										LogUtil.error(logger, ignore, "Import api error");
									} finally {
										// Clearing in finally keeps later tenants and services
										// from running under this forced tenant.
										TenantContext.clearForceTenantObject();
									}
								}
							}
						}
					}
					// Reached only after the default-context import succeeds; the break stops
					// further instances of the same service.
					record.put(service, 0);
					break;
				} catch (Exception e) {
					// A failed default import is logged and the next instance of the service is
					// tried, leaving it unrecorded.
					LogUtil.error(logger, e, "Import api error");
				}
			}
		}
	}
}
