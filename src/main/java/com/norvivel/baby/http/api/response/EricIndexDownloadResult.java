/*
 * One download entry from the index response: target folder, file size, file URL and file type.
 * All four are strings, including the size.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricIndexDownloadResult extends BaseResult {

    @Expose
    @SerializedName("folder")
    public String folder;

    @Expose
    @SerializedName("fileSize")
    public String fileSize;

    @Expose
    @SerializedName("fileUrl")
    public String fileUrl;

    @Expose
    @SerializedName("fileType")
    public String fileType;
}
