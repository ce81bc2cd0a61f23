/*
 * A DVD learning record entry with gold, name and sort strings. Unlike the dvdary entry, it also
 * carries sort.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecorddvddataResult extends BaseResult {
    @Expose
    @SerializedName("learndvdgold")
    public String learndvdgold;

    @Expose
    @SerializedName("learndvdnm")
    public String learndvdnm;

    @Expose
    @SerializedName("sort")
    public String sort;
}
