/*
 * One game sub-menu entry mapped by Gson: sort, name, cover image, launch url and game ID, all
 * strings. Unlike the CD and DVD entries it is not Parcelable.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnSubMenuGameSubResult extends BaseResult {
	@Expose
	@SerializedName("sort")
	public String sort;
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	@Expose
	@SerializedName("imgurl")
	public String imgurl;	//游戏封面
	@Expose
	@SerializedName("url")
	public String url;		//跳转游戏url
	@Expose
	@SerializedName("gameID")
	public String gameID;	//游戏ＩＤ
}
