/*
 * getValue lower-cases the name, so CREATED yields "created", the form the test's tenant maps
 * carry in schemaStatus.
 */
package com.lc.ibps.base.saas.constants;

public enum TenantSchemaStatus {
	CREATED;

	public String getValue() {
		return name().toLowerCase();
	}
}
