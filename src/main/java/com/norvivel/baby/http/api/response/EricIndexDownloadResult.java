package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricIndexDownloadResult extends BaseResult {

    @a_2
    @c_2("folder")
    public String folder;

    /**
     * fileSize arrives as a String and needs converting before any arithmetic.
     */
    @a_2
    @c_2("fileSize")
    public String fileSize;

    @a_2
    @c_2("fileUrl")
    public String fileUrl;

    @a_2
    @c_2("fileType")
    public String fileType;
}
