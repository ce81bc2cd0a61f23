package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Adds only coin, kept as a String, on top of BaseResult.
 */
public class EricPurchaseResult extends BaseResult {
    @a_2
    @c_2("coin")
    public String coin;
}
