package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

import t1.GridSpec;

public class EricRoomitemsResult extends BaseResult implements GridSpec {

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
     * Mirrors EricRoomBuyeditemsResult.equals: any EricRoomitemsResult or EricRoomBuyeditemsResult
     * with the same itemID is equal, whichever list it came from. Other fields are ignored.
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
}
