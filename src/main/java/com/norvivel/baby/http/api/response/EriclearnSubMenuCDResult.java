package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**CD菜单
 */
public class EriclearnSubMenuCDResult extends BaseResult {
	@Mapped
	@MapKey("name")
	public String name;
	public EriclearnSubMenuCDSubResult[] submenu;
}
