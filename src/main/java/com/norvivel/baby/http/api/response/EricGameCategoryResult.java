/*
 * A game category entry with an id and a display name, both read as strings from JSON.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricGameCategoryResult extends BaseResult {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;
}
