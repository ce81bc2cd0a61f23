/*
 * A named, sorted group read from the JSON keys name and sort, with a ym array of entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element type of EricTelvaViaRootResult.array; ym holds EricTelvaViaYmDataResult entries.
 */
public class EricTelvaViaResult extends BaseResult{

    public EricTelvaViaYmDataResult[] ym;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("sort")
    public String sort;



}
