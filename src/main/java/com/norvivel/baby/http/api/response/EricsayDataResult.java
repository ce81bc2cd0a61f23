/*
 * One say article mapped by Gson: its text, voice file name and voice url, plus an image list.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricsayDataResult extends BaseResult {

	@Expose
	@SerializedName("text")
	public String text;	//文章内容
	@Expose
	@SerializedName("voice")
	public String voice;		//声音文件
	@Expose
	@SerializedName("voiceurl")
	public String voiceurl;	
	public EricsayDataImageResult[] imglist;

}
