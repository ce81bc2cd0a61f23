/*
 * A Gson-mapped DVD menu block: a menu name plus an array of DVD sub-menu entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnSubMenuDVDResult extends BaseResult {
	@Expose
	@SerializedName("name")
	public String name;
	public EriclearnSubMenuDVDSubResult[] submenu;
}
