package com.norvivel.baby.http.api.response;

/**
 * 合并帐号，API结果
 */
public class MergeAccountResult extends BaseResult {
}
