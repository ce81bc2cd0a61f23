package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

/**
 * Element type of EricRoomResult.categories, pairing a code with a name.
 */
public class EricRoomCategoryResult extends BaseResult {
    @a_2
    @c_2("categorycode")
    public String categorycode;

    @a_2
    @c_2("categoryname")
    public String categoryname;

}
