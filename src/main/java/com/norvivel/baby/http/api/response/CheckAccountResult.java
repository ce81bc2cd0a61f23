/*
 * A response with one exist flag, read from the JSON key exist.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAccountResult extends BaseResult {
    @Expose
    @SerializedName("exist")
    public boolean exist;
}
