/*
 * A game response holding a folder name, an array of categories and five arrays of game entries,
 * cate1 through cate5, each element an EricGameCateResult.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricGameResult extends BaseResult {

    public EricGameCategoryResult[] category;

    @Expose
    @SerializedName("folder")
    public String folder;

    public EricGameCateResult[] cate1;

    public EricGameCateResult[] cate2;

    public EricGameCateResult[] cate3;

    public EricGameCateResult[] cate4;

    public EricGameCateResult[] cate5;
}
