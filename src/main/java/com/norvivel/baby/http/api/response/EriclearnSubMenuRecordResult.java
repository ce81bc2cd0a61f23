package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

//学习记录菜单
public class EriclearnSubMenuRecordResult extends BaseResult {
	@Mapped
	@MapKey("name")
	public String name;	//菜单名
	public EriclearnSubMenuRecordSubResult[] submenu;
}
