package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricGameResult.category, pairing an id with a name.
 */
public class EricGameCategoryResult extends BaseResult {

    @a_2
    @c_2("id")
    public String id;

    @a_2
    @c_2("name")
    public String name;
}
