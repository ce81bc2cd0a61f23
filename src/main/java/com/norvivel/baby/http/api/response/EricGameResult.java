package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricGameResult extends BaseResult {

    public EricGameCategoryResult[] category;

    @a_2
    @c_2("folder")
    public String folder;

    /**
     * cate1 to cate5 are separate arrays of the same EricGameCateResult type.
     */
    public EricGameCateResult[] cate1;

    public EricGameCateResult[] cate2;

    public EricGameCateResult[] cate3;

    public EricGameCateResult[] cate4;

    public EricGameCateResult[] cate5;
}
