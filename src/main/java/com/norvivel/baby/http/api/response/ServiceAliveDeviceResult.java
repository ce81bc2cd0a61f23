package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class ServiceAliveDeviceResult extends BaseResult {

	/**
	 * This is a boolean, unlike the string fields elsewhere, so it is false until set.
	 */
	@Mapped
	@MapKey("maintain_state")
	public boolean maintain_state;

	@Mapped
	@MapKey("message_text")
	public String message_text;
}
