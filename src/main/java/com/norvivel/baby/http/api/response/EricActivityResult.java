/*
 * A response holding only a coin value, kept as the string from the JSON key coin.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricActivityResult extends BaseResult {

    @Expose
    @SerializedName("coin")
    public String coin;
}
