package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class EricsayDataResult extends BaseResult {

	@Mapped
	@MapKey("text")
	public String text;	//文章内容
	@Mapped
	@MapKey("voice")
	public String voice;		//声音文件
	@Mapped
	@MapKey("voiceurl")
	public String voiceurl;	
	public EricsayDataImageResult[] imglist;

}
