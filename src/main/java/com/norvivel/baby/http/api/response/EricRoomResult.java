package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

public class EricRoomResult extends BaseResult {

    public EricRoomCategoryResult[] categories;
    public EriccurrentOutfitResult[] currentOutfit;
    @a_2
    @c_2("coin")
    public String coin;
    /**
     * Entries in buyedItems and items compare equal across types when their itemID matches.
     */
    public EricRoomBuyeditemsResult[] buyedItems;
    public EricRoomitemsResult[] items;
    public EricRoomDecoBGResult[] decoBG;
}
