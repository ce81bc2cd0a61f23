/*
 * One news category tab mapped by Gson: its sort position, type code and type title, all strings.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricnewsListMenuDataResult extends BaseResult {

	@Expose
	@SerializedName("sort")
	public String sort;	//排序
	@Expose
	@SerializedName("typecode")
	public String typecode;	//消息种类编号
	@Expose
	@SerializedName("typetitle")
	public String typetitle;	//消息种类名字

}
