/*
 * A DVD learning record entry with a gold value and a name, both strings.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnRecordDvdaryResult extends BaseResult {
    @Expose
    @SerializedName("learndvdgold")
    public String learndvdgold;

    @Expose
    @SerializedName("learndvdnm")
    public String learndvdnm;
}
