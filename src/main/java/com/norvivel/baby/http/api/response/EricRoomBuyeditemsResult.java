/*
 * A purchased room item with image, depth, category, price and thumbnail fields. Equality and
 * hashing rest on itemID alone, and sorting orders by depth, then by category.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.BooleanParser;
import util.GridSpec;

public class EricRoomBuyeditemsResult extends BaseResult implements GridSpec, Comparable<EricRoomBuyeditemsResult>{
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
     * Equal to a bought item or a plain room item with the same itemID, so a collection of one
     * type can match entries of the other. All other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof EricRoomBuyeditemsResult){
            EricRoomBuyeditemsResult item = (EricRoomBuyeditemsResult)o;
            if(itemID.equals(item.itemID)) {
                return true;
            }
        } else if(o instanceof EricRoomitemsResult){
            EricRoomitemsResult item = (EricRoomitemsResult)o;
            if(itemID.equals(item.itemID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes itemID the same way EricRoomitemsResult does, so equal objects of either type share a
     * hash. A null itemID gives 0.
     */
    @Override
    public int hashCode() {
        return itemID == null ? 0 : itemID.hashCode();
    }

    /**
     * Depth decides first. The category comparison decides only when the two depth strings are
     * equal.
     */
    @Override
    public int compareTo(EricRoomBuyeditemsResult o) {
        if (depth.equals(o.depth)) {
            return BooleanParser.COMPARATOR.compare(category, o.category);
        }

        return BooleanParser.COMPARATOR.compare(depth,o.depth);
    }
}
