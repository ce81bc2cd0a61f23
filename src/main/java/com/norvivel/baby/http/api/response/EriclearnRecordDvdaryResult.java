package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EriclearnRecordYMaryResult.dvdary; both fields are Strings.
 */
public class EriclearnRecordDvdaryResult extends BaseResult {
    @a_2
    @c_2("learndvdgold")
    public String learndvdgold;

    @a_2
    @c_2("learndvdnm")
    public String learndvdnm;
}
