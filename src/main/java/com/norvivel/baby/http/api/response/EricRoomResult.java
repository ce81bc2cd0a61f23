/*
 * A room response bundling categories, the current outfit, the coin amount, bought items, all
 * items and decoration backgrounds. Only coin carries Gson annotations.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricRoomResult extends BaseResult {

    public EricRoomCategoryResult[] categories;
    public EriccurrentOutfitResult[] currentOutfit;
    @Expose
    @SerializedName("coin")
    public String coin;
    public EricRoomBuyeditemsResult[] buyedItems;
    public EricRoomitemsResult[] items;
    public EricRoomDecoBGResult[] decoBG;
}
