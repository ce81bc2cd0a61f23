package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

import t1.BooleanParser;
import t1.GridSpec;

public class EricRoomBuyeditemsResult extends BaseResult implements GridSpec, Comparable<EricRoomBuyeditemsResult>{
    @a_2
    @c_2("image")
    public String image;

    @a_2
    @c_2("depth")
    public String depth;

    @a_2
    @c_2("itemID")
    public String itemID;

    @a_2
    @c_2("category")
    public String category;

    @a_2
    @c_2("imageUrl")
    public String imageUrl;

    @a_2
    @c_2("price")
    public String price;

    @a_2
    @c_2("thumbnail")
    public String thumbnail;

    @a_2
    @c_2("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Equal to any EricRoomBuyeditemsResult or EricRoomitemsResult with the same itemID, so items
     * match across both types. All other fields are ignored.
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

    @Override
    public int compareTo(EricRoomBuyeditemsResult o) {
        if (depth.equals(o.depth)) {
            return BooleanParser.COMPARATOR.compare(category, o.category);
        }

        return BooleanParser.COMPARATOR.compare(depth,o.depth);
    }
}
