package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class EricsayResult extends BaseResult {

	@Mapped
	@MapKey("folder")
	public String folder;
	public EricsayDataResult[] dataList;	//消息文章数组

}
