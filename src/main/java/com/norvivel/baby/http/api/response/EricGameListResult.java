/*
 * A game list entry with type, ID, before, after and thumbnail names and their URLs.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Fields here carry @SerializedName alone, without the @Expose that sibling classes add.
 */
public class EricGameListResult extends BaseResult {

    @SerializedName("gametype")
    public String gametype;
    @SerializedName("gameID")
    public String gameID;
    @SerializedName("before")
    public String before;
    @SerializedName("beforeurl")
    public String beforeurl;
    @SerializedName("after")
    public String after;
    @SerializedName("afterurl")
    public String afterurl;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("thumburl")
    public String thumburl;
}
