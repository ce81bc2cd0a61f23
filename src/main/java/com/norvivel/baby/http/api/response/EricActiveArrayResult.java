/*
 * One activity item: text, voice and background image names with their URLs, plus an imglist array
 * of image entries.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricActiveArrayResult extends BaseResult {

    @Expose
    @SerializedName("text")
    public String text;

    public EricActiveArrayImgResult[] imglist;

    @Expose
    @SerializedName("voice")
    public String voice;

    @Expose
    @SerializedName("bgimg")
    public String bgimg;

    @Expose
    @SerializedName("bgimgurl")
    public String bgimgurl;

    @Expose
    @SerializedName("voiceurl")
    public String voiceurl;
}
