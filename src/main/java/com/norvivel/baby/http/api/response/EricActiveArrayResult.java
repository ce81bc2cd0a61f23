package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricActiveResult.datalist, holding text, image and voice fields.
 */
public class EricActiveArrayResult extends BaseResult {

    @a_2
    @c_2("text")
    public String text;

    public EricActiveArrayImgResult[] imglist;

    @a_2
    @c_2("voice")
    public String voice;

    @a_2
    @c_2("bgimg")
    public String bgimg;

    @a_2
    @c_2("bgimgurl")
    public String bgimgurl;

    @a_2
    @c_2("voiceurl")
    public String voiceurl;
}
