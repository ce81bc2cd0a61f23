package com.norvivel.baby.http.api.response;

import o4.c_2;

/**
 * Fields here carry c_2 alone, without the a_2 that sibling classes add.
 */
public class EricGameListResult extends BaseResult {

    @c_2("gametype")
    public String gametype;
    @c_2("gameID")
    public String gameID;
    @c_2("before")
    public String before;
    @c_2("beforeurl")
    public String beforeurl;
    @c_2("after")
    public String after;
    @c_2("afterurl")
    public String afterurl;
    @c_2("thumb")
    public String thumb;
    @c_2("thumburl")
    public String thumburl;
}
