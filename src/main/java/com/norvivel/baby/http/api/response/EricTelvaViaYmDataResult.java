package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Element type of EricTelvaViaResult.ym; all three fields are Strings.
 */
public class EricTelvaViaYmDataResult extends BaseResult {
    @Expose
    @SerializedName("ymID")
    public String ymID;

    @Expose
    @SerializedName("ymName")
    public String ymName;

    @Expose
    @SerializedName("ymimg")
    public String ymimg;
}
