/*
 * One learning-record sub-menu mapped by Gson: sort, name, gold total and a like flag, all
 * strings. It also holds four arrays with the DVD, CD, focus and child-news records.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//学习记录子菜单
public class EriclearnSubMenuRecordSubResult extends BaseResult {
	@Expose
	@SerializedName("sort")
	public String sort;
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	@Expose
	@SerializedName("goldtotal")
	public String goldtotal;	//合计所持有的金币
	@Expose
	@SerializedName("parentslike")
	public String parentslike;	//是否喜欢
	//菜单内容
	public EriclearnRecorddvddataResult[] recorddvddata;	//学习DVD
	public EriclearnRecordcddataResult[] recordcddata;		//CD
	public EriclearnRecordfocusdataResult[] recordfocusdata;	//精选
	public EriclearnRecordchildnewsdataResult[] recordchildnewsdata;	//儿童新闻
}
