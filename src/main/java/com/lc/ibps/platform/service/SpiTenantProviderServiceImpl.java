/*
 * Builds the tenant provider list from service discovery. It looks up the DiscoveryClient bean
 * and, for each listed service not excluded by discovery.client.excludes, adds one map whose
 * providerId key holds its first instance's service id. Without that bean the list comes back
 * empty.
 */
package com.lc.ibps.platform.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.db.tenant.spi.SpiTenantProviderService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

public class SpiTenantProviderServiceImpl implements SpiTenantProviderService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	public boolean isDefault() {
		return false;
	}

	@Override
	public List<Map<String, String>> loadProviders() {
		List<Map<String, String>> providers = Lists.newArrayList();
        // Fetched from the application context on each call rather than injected; a missing bean
        // yields the empty list.
        DiscoveryClient discoveryClient = AppUtil.getBean(DiscoveryClient.class);
        if (BeanUtils.isEmpty(discoveryClient)) {
            return providers;
        }

        final List<String> excludes = Arrays.asList(AppUtil.getProperty("discovery.client.excludes", "consul,eureka").split(","));
        //获取容器名称列表
        List<String> services = discoveryClient.getServices();
        List<ServiceInstance> instances = null;
        // Records services already added, so a name listed twice still yields one provider.
        Map<String, Integer> record = new HashMap<String, Integer>();
        for (String service : services) {
            if (record.containsKey(service)) {
                continue;
            }
            logger.debug("Discovery client ==> {}", service);
            instances = discoveryClient.getInstances(service);
            //默认取一个可用的实例
            for (ServiceInstance instance : instances) {
                try {
                	String providerId = instance.getServiceId();
                	// An excluded id ends the loop, so the service contributes no provider.
                	if (excludes.contains(providerId)) {
                		break;
                	}
                	Map<String, String> provider = Maps.newHashMap();
                	// The value is the instance's service id, not the name returned by
                	// getServices.
                	provider.put("providerId", providerId);
                	logger.debug("Discovery client map ==> {}", provider);
                	providers.add(provider);
                    record.put(service, 0);
                    break;
                } catch (Exception e) {
                	// On failure the error is logged and the next instance is tried.
                	LogUtil.error(logger, e, "Load provider failed!");
                }
            }
        }
		
		return providers;
	}
}
