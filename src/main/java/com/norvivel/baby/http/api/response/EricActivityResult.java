package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricActivityResult extends BaseResult {

    /**
     * coin is kept as a String and is not a number here.
     */
    @a_2
    @c_2("coin")
    public String coin;
}
