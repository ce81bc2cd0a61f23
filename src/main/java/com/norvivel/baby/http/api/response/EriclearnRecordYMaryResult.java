/*
 * One ymary entry with gold, like and ym strings, plus gameary and dvdary arrays holding game and
 * DVD records.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordYMaryResult extends BaseResult {
    @Expose
    @SerializedName("learngold")
    public String learngold;

    @Expose
    @SerializedName("learnlike")
    public String learnlike;

    @Expose
    @SerializedName("learnym")
    public String learnym;

    public EriclearnRecordGamearyResult[] gameary;

    public EriclearnRecordDvdaryResult[] dvdary;
}
