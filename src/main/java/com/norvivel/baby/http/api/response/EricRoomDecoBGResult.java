/*
 * A room background entry holding separate day and night background image URLs, read from daybgurl
 * and nightbgurl.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricRoomDecoBGResult extends BaseResult {
    @Expose
    @SerializedName("daybgurl")
    public String daybgurl;

    @Expose
    @SerializedName("nightbgurl")
    public String nightbgurl;
}
