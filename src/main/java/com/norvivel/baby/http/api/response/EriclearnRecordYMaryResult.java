package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EriclearnRecordResult.ymary, nesting its own game and dvd arrays.
 */
public class EriclearnRecordYMaryResult extends BaseResult {
    @a_2
    @c_2("learngold")
    public String learngold;

    @a_2
    @c_2("learnlike")
    public String learnlike;

    @a_2
    @c_2("learnym")
    public String learnym;

    public EriclearnRecordGamearyResult[] gameary;

    public EriclearnRecordDvdaryResult[] dvdary;
}
