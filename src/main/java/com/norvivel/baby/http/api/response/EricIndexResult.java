/*
 * An index response with a datetime, a version string and a download array listing the files to
 * fetch.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricIndexResult extends BaseResult {

    @Expose
    @SerializedName("datetime")
    public String datetime;

    @Expose
    @SerializedName("version")
    public String version;

    public EricIndexDownloadResult[] download;
}
