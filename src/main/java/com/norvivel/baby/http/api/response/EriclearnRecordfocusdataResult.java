/*
 * A record entry mapped from learncdgold, learncdnm and sort, matching the CD record class field
 * for field.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordfocusdataResult extends BaseResult {
    @Expose
    @SerializedName("learncdgold")
    public String learncdgold;

    @Expose
    @SerializedName("learncdnm")
    public String learncdnm;

    @Expose
    @SerializedName("sort")
    public String sort;
}
