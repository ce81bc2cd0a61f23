/*
 * An item currently worn in the room, with image, depth, category and thumbnail fields, usable as
 * a GridSpec.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.GridSpec;

public class EriccurrentOutfitResult extends BaseResult implements GridSpec {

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
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Equal only to another current-outfit entry whose itemID, category, thumbnailUrl and imageUrl
     * all match. Depth, image and thumbnail are not compared, so two entries that differ only in
     * depth are equal.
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
