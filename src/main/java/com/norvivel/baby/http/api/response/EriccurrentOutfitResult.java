package com.norvivel.baby.http.api.response;

import o4.a_2;
import o4.c_2;

import t1.GridSpec;

public class EriccurrentOutfitResult extends BaseResult implements GridSpec {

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
    @c_2("thumbnail")
    public String thumbnail;

    @a_2
    @c_2("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Equal only to another EriccurrentOutfitResult matching on itemID, category, thumbnailUrl and
     * imageUrl. Image, depth and thumbnail are ignored, and room item types never match.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof EriccurrentOutfitResult){
            EriccurrentOutfitResult item = (EriccurrentOutfitResult)o;
            if(itemID.equals(item.itemID)&&category.equals(item.category)&&thumbnailUrl.equals(item.thumbnailUrl)&&imageUrl.equals(item.imageUrl)) {
                return true;
            }
        }
        return false;
    }
}
