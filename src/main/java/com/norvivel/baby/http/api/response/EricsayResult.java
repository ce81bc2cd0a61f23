/*
 * A say response: a folder string and the array of article entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricsayResult extends BaseResult {

	@Expose
	@SerializedName("folder")
	public String folder;
	public EricsayDataResult[] dataList;	//消息文章数组

}
