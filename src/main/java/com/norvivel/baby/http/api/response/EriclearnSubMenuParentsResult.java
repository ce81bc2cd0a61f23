/*
 * A parents menu entry mapped by Gson, holding only a menu name and its url as strings.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 保护者菜单
 */
public class EriclearnSubMenuParentsResult extends BaseResult {
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	@Expose
	@SerializedName("url")
	public String url;	//菜单url
}
