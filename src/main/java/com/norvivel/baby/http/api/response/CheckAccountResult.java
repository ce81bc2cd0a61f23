package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Adds only the exist flag, which is false until it is set.
 */
public class CheckAccountResult extends BaseResult {
    @a_2
    @c_2("exist")
    public boolean exist;
}
