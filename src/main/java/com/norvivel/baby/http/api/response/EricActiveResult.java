/*
 * An activity response: a folder name plus datalist, an array of activity items.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricActiveResult extends BaseResult {

    @Expose
    @SerializedName("folder")
    public String folder;

    public EricActiveArrayResult[] datalist;
}
