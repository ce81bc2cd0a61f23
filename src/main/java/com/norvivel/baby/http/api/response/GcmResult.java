/*
 * A Gson mapping of two string fields, results and status, on top of BaseResult.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GcmResult extends BaseResult{
	
	@Expose
	@SerializedName("results")
	public String results;
	@Expose
	@SerializedName("status")
	public String status;

}
