package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EriclearnRecordYMaryResult.gameary; both fields are Strings.
 */
public class EriclearnRecordGamearyResult extends BaseResult {
    @a_2
    @c_2("learngamegold")
    public String learngamegold;

    @a_2
    @c_2("learngamenm")
    public String learngamenm;
}
