/*
 * A service status response that wraps the per-platform config block under the config key.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAliveResult extends BaseResult {

	@Expose
	@SerializedName("config")
	public ServiceAliveConifgResult config;
}
