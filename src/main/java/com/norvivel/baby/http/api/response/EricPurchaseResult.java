/*
 * A purchase response carrying the coin amount as a string from the JSON key coin.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricPurchaseResult extends BaseResult {
    @Expose
    @SerializedName("coin")
    public String coin;
}
