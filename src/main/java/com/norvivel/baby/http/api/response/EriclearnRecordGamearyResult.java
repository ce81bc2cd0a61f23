/*
 * A game learning record entry with a gold value and a game name, both strings.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordGamearyResult extends BaseResult {
    @Expose
    @SerializedName("learngamegold")
    public String learngamegold;

    @Expose
    @SerializedName("learngamenm")
    public String learngamenm;
}
