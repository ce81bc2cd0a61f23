/*
 * A CD learning record entry with gold, name and sort strings read from learncdgold, learncdnm and
 * sort.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordcddataResult extends BaseResult {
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
