package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class UpdateinfoResult extends BaseResult {

	/**
	 * The coin balance arrives as a string and must be parsed before any arithmetic.
	 */
	@Mapped
	@MapKey("ericgold")
	public String ericgold;	//当前金币数
}
