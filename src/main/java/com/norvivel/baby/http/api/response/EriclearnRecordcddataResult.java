package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Uses the same field names as the childnews and focus data classes.
 */
public class EriclearnRecordcddataResult extends BaseResult {
    @a_2
    @c_2("learncdgold")
    public String learncdgold;

    @a_2
    @c_2("learncdnm")
    public String learncdnm;

    @a_2
    @c_2("sort")
    public String sort;
}
