package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricTelvaViaRootResult.array; ym holds EricTelvaViaYmDataResult entries.
 */
public class EricTelvaViaResult extends BaseResult{

    public EricTelvaViaYmDataResult[] ym;

    @a_2
    @c_2("name")
    public String name;

    @a_2
    @c_2("sort")
    public String sort;



}
