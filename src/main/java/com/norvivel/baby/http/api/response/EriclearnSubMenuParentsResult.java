package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/** 保护者菜单
 */
public class EriclearnSubMenuParentsResult extends BaseResult {
	/**
	 * Only name and url are mapped. This menu has no submenu array.
	 */
	@Mapped
	@MapKey("name")
	public String name;	//菜单名
	@Mapped
	@MapKey("url")
	public String url;	//菜单url
}
