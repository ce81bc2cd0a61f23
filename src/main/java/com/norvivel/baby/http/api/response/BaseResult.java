package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Until something sets them, statusCode reads -1 and isOK reads false.
 */
public class BaseResult {

    public int statusCode;

    @a_2
    @c_2("isOK")
    public boolean isOK;
    @a_2
    @c_2("status")
    public int status;
    @a_2
    @c_2("message")
    public String message;
    @a_2
    @c_2("errorcode")
    public String errorcode;
    @a_2
    @c_2("datetime")
    public String datetime;

    public BaseResult() {
        statusCode = -1;
        isOK = false;
    }
}
