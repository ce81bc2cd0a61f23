package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class GcmResult extends BaseResult{
	
	/**
	 * Both results and status are kept as raw strings with no parsing here.
	 */
	@Mapped
	@MapKey("results")
	public String results;
	@Mapped
	@MapKey("status")
	public String status;

}
