/*
 * One platform's service status from Gson: a maintenance flag and a message. maintain_state stays
 * false when the JSON omits it.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAliveDeviceResult extends BaseResult {

	@Expose
	@SerializedName("maintain_state")
	public boolean maintain_state;

	@Expose
	@SerializedName("message_text")
	public String message_text;
}
