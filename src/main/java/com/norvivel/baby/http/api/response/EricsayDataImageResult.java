/*
 * One image in a say article, mapped by Gson: its file name, sort position and file url.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricsayDataImageResult extends BaseResult {

	@Expose
	@SerializedName("fileName")
	public String fileName;	//图片名
	@Expose
	@SerializedName("sort")
	public String sort;	//排序
	@Expose
	@SerializedName("fileurl")
	public String fileurl;
}
