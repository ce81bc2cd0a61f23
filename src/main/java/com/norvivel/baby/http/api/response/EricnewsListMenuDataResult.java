package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * sort and typecode are strings, so comparing sort as text puts "10" before "9" unless it is
 * parsed first.
 */
public class EricnewsListMenuDataResult extends BaseResult {

	@Mapped
	@MapKey("sort")
	public String sort;	//排序
	@Mapped
	@MapKey("typecode")
	public String typecode;	//消息种类编号
	@Mapped
	@MapKey("typetitle")
	public String typetitle;	//消息种类名字

}
