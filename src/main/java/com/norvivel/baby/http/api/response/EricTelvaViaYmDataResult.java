package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricTelvaViaResult.ym; all three fields are Strings.
 */
public class EricTelvaViaYmDataResult extends BaseResult {
    @a_2
    @c_2("ymID")
    public String ymID;

    @a_2
    @c_2("ymName")
    public String ymName;

    @a_2
    @c_2("ymimg")
    public String ymimg;
}
