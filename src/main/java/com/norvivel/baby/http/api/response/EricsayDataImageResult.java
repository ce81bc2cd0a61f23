package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * sort is a string, so a textual comparison puts "10" before "9" unless it is parsed first.
 */
public class EricsayDataImageResult extends BaseResult {

	@Mapped
	@MapKey("fileName")
	public String fileName;	//图片名
	@Mapped
	@MapKey("sort")
	public String sort;	//排序
	@Mapped
	@MapKey("fileurl")
	public String fileurl;
}
