package com.norvivel.baby.http.api.response;

/**
 * 注册用户，API结果
 */
public class RegisterResult extends BaseResult {
}
