package com.norvivel.baby.http.api.response;

/**
 * 定期购买相关结果，API结果
 */
public class SubscriptionsResults extends BaseResult {
}
