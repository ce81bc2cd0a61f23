/*
 * A focus menu block: a name and a sub-menu array; unlike the sibling menu blocks it does not
 * extend BaseResult.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnSubMenuFocusResult  {
	@Expose
	@SerializedName("name")
	public String name;
	public EriclearnSubMenuFocusSubResult[] submenu;
}
