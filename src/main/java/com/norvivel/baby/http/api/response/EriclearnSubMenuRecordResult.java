/*
 * A learning-record menu block for Gson: a menu name plus an array of record sub-menu entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//学习记录菜单
public class EriclearnSubMenuRecordResult extends BaseResult {
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	public EriclearnSubMenuRecordSubResult[] submenu;
}
