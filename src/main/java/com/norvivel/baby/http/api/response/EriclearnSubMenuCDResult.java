/*
 * A Gson-mapped CD menu block: a menu name plus an array of CD sub-menu entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**CD菜单
 */
public class EriclearnSubMenuCDResult extends BaseResult {
	@Expose
	@SerializedName("name")
	public String name;
	public EriclearnSubMenuCDSubResult[] submenu;
}
