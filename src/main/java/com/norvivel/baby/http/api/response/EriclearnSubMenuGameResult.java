package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class EriclearnSubMenuGameResult extends BaseResult {
	@Mapped
	@MapKey("name")
	public String name;
	public EriclearnSubMenuGameSubResult[] submenu;

}
