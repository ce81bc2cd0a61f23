package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricActiveArrayResult.imglist; every field is a String.
 */
public class EricActiveArrayImgResult extends BaseResult {

    @a_2
    @c_2("sort")
    public String sort;

    @a_2
    @c_2("fileName")
    public String fileName;

    @a_2
    @c_2("fileurl")
    public String fileurl;
}
