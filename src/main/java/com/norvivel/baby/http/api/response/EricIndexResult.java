package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricIndexResult extends BaseResult {

    /**
     * This datetime hides BaseResult.datetime; a BaseResult reference reads the other field.
     */
    @a_2
    @c_2("datetime")
    public String datetime;

    @a_2
    @c_2("version")
    public String version;

    public EricIndexDownloadResult[] download;
}
