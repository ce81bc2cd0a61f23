/*
 * A news list response: a category menu array plus an array of news items.
 */
package com.norvivel.baby.http.api.response;

public class EricnewsListResult extends BaseResult {

	public EricnewsListMenuDataResult[] typelist;	//新闻列表菜单数组
	public EricnewsListDataResult[] dataList;	//新闻列表数组

}
