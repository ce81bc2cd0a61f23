/*
 * A record entry mapped from the keys learncdgold, learncdnm and sort, the same fields as the CD
 * record class.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordchildnewsdataResult extends BaseResult {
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
