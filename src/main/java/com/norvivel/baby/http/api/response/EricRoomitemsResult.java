/*
 * A room item entry with the same fields as a bought item. Equality and hashing use itemID alone.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.GridSpec;

public class EricRoomitemsResult extends BaseResult implements GridSpec {

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("depth")
    public String depth;

    @Expose
    @SerializedName("itemID")
    public String itemID;

    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("price")
    public String price;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Matches either item type by itemID, mirroring EricRoomBuyeditemsResult.equals so the
     * comparison gives the same answer from either side. For example, a shop item and a bought
     * item that both have itemID A are equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof EricRoomitemsResult){
            EricRoomitemsResult item = (EricRoomitemsResult)o;
            if(itemID.equals(item.itemID)){
                return true;
            }
        } else if(o instanceof EricRoomBuyeditemsResult) {
            EricRoomBuyeditemsResult item = (EricRoomBuyeditemsResult)o;
            if(itemID.equals(item.itemID)){
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same itemID hash as the bought-item class, which keeps equal objects of mixed types
     * in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return itemID == null ? 0 : itemID.hashCode();
    }
}
