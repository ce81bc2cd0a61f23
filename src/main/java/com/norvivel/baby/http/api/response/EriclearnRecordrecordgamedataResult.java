/*
 * Holds one game learning record from a server response as three Gson-bound strings: the gold
 * earned, the game name and a sort position.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordrecordgamedataResult extends BaseResult {

	@Expose
	@SerializedName("learngamegold")
	public String learngamegold;	//获得金币数
	@Expose
	@SerializedName("learngamenm")
	public String learngamenm;		//游戏名字
	@Expose
	@SerializedName("sort")
	public String sort;	//排序
}
