package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * Unlike the other menu results, this class does not extend BaseResult.
 */
public class EriclearnSubMenuFocusResult  {
	@Mapped
	@MapKey("name")
	public String name;
	public EriclearnSubMenuFocusSubResult[] submenu;
}
