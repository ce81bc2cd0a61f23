package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Has the same learndvd fields as EriclearnRecordDvdaryResult, plus a sort field.
 */
public class EriclearnRecorddvddataResult extends BaseResult {
    @a_2
    @c_2("learndvdgold")
    public String learndvdgold;

    @a_2
    @c_2("learndvdnm")
    public String learndvdnm;

    @a_2
    @c_2("sort")
    public String sort;
}
