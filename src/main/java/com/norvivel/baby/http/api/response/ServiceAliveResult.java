package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class ServiceAliveResult extends BaseResult {

	/**
	 * Holds the per-platform entries and stays null until assigned.
	 */
	@Mapped
	@MapKey("config")
	public ServiceAliveConifgResult config;
}
