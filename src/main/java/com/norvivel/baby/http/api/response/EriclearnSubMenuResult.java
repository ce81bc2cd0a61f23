package com.norvivel.baby.http.api.response;

//主菜单 
public class EriclearnSubMenuResult extends BaseResult {
	//非保护者菜单
	//精选及课程DVD菜单
	public EriclearnSubMenuFocusResult Focus;
	//CD菜单
	public EriclearnSubMenuCDResult CD;
	//DVD教育菜单
	public EriclearnSubMenuDVDResult DVD;
	//学习记录菜单
	public EriclearnSubMenuRecordResult Record;

}
