package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * Not Parcelable, unlike the CD, DVD and focus submenu items. Every value, gameID included, is a
 * string.
 */
public class EriclearnSubMenuGameSubResult extends BaseResult {
	@Mapped
	@MapKey("sort")
	public String sort;
	@Mapped
	@MapKey("name")
	public String name;	//菜单名
	@Mapped
	@MapKey("imgurl")
	public String imgurl;	//游戏封面
	@Mapped
	@MapKey("url")
	public String url;		//跳转游戏url
	@Mapped
	@MapKey("gameID")
	public String gameID;	//游戏ＩＤ
}
