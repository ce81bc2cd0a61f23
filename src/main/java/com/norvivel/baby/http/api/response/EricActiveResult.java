package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricActiveResult extends BaseResult {

    @a_2
    @c_2("folder")
    public String folder;

    /**
     * Each entry is an EricActiveArrayResult with its own text and images.
     */
    public EricActiveArrayResult[] datalist;
}
