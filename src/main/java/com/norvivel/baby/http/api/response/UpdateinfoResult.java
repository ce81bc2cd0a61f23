/*
 * An update info response mapped by Gson that carries the current gold count as a string.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateinfoResult extends BaseResult {

	@Expose
	@SerializedName("ericgold")
	public String ericgold;	//当前金币数
}
