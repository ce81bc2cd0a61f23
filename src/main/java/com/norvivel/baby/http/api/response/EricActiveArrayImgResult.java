/*
 * One image entry of an activity item: its sort key, file name and file URL, each kept as a string
 * from JSON.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricActiveArrayImgResult extends BaseResult {

    @Expose
    @SerializedName("sort")
    public String sort;

    @Expose
    @SerializedName("fileName")
    public String fileName;

    @Expose
    @SerializedName("fileurl")
    public String fileurl;
}
