package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * All three values, including the coin count and sort, arrive as strings, so parse them before
 * doing arithmetic or ordering.
 */
public class EriclearnRecordrecordgamedataResult extends BaseResult {

	@Mapped
	@MapKey("learngamegold")
	public String learngamegold;	//获得金币数
	@Mapped
	@MapKey("learngamenm")
	public String learngamenm;		//游戏名字
	@Mapped
	@MapKey("sort")
	public String sort;	//排序
}
