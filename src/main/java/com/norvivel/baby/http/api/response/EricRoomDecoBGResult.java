package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricRoomResult.decoBG, holding separate day and night background URLs.
 */
public class EricRoomDecoBGResult extends BaseResult {
    @a_2
    @c_2("daybgurl")
    public String daybgurl;

    @a_2
    @c_2("nightbgurl")
    public String nightbgurl;
}
