package com.norvivel.baby.http.api.response;

/**
 * 取得新密码，API结果
 */
public class GetPwResult extends BaseResult {
}
