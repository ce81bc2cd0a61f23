package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricsayDataImageResult;
import com.norvivel.baby.http.api.response.EricsayDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.TreeMap;

import util.LongComparator;
import util.PasswordValidator;

/**
 * Ericsay レスポンスのデータ Deserializer
 */
public class EricsayDataResultDeserializer implements JsonDeserializer<EricsayDataResult> {
    /**
     * Maps one Ericsay "datalist" entry. Its "imglist" is returned reordered by each image's sort
     * value rather than in response order.
     */
    @Override
    public EricsayDataResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        String text = PasswordValidator.getString(jsonObject, "text");
        String voice = PasswordValidator.getString(jsonObject, "voice");
        String voiceUrl = PasswordValidator.getString(jsonObject, "voiceurl");

        // The keys are the images' sort strings, and LongComparator decides their order.
        TreeMap treeMap = new TreeMap(new LongComparator());
        EricsayDataImageResult[] image = null;

        EricsayDataResult result = new EricsayDataResult();
        result.text = text;
        result.voice = voice;
        result.voiceurl = voiceUrl;

        if(jsonObject.get("imglist") != null){
            image = context.deserialize(jsonObject.get("imglist"), EricsayDataImageResult[].class);
            result.imglist = image;
            // 画像を sort の順に並べ替える
            for (EricsayDataImageResult info : image != null ? image : new EricsayDataImageResult[0]) {
                // TreeMap.put replaces an existing entry, so images whose sort keys compare equal
                // collapse to the last one and the result can be shorter than "imglist". An empty or
                // null "imglist" yields an empty array.
                treeMap.put(info.sort, info);
            }
            result.imglist = (EricsayDataImageResult[]) treeMap.values().toArray(new EricsayDataImageResult[treeMap.size()]);
        }

        return result;
    }
}
