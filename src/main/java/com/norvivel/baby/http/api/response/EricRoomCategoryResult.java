/*
 * A room category entry pairing a category code with its display name, both strings from JSON.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricRoomCategoryResult extends BaseResult {
    @Expose
    @SerializedName("categorycode")
    public String categorycode;

    @Expose
    @SerializedName("categoryname")
    public String categoryname;

}
