/*
 * Builds the top-level Ericsay response: errorcode, folder and datetime are read as strings, and
 * the "datalist" array is handed to the Gson context, which converts each entry to an
 * EricsayDataResult.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricsayDataResult;
import com.norvivel.baby.http.api.response.EricsayResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * Ericsay レスポンス Deserializer
 */
public class EricsayResultDeserializer implements JsonDeserializer<EricsayResult> {
    @Override
    public EricsayResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        EricsayResult result = new EricsayResult();

        result.errorcode = PasswordValidator.getString(jsonObject, "errorcode");
        result.folder = PasswordValidator.getString(jsonObject,"folder");
        result.datetime = PasswordValidator.getString(jsonObject,"datetime");

        EricsayDataResult[] data = null;
        if(jsonObject.get("datalist") != null){
            // If the Gson instance routes EricsayDataResult through EricsayDataResultDeserializer,
            // each entry's imglist arrives already ordered by its image sort key; only an absent
            // key skips this and leaves dataList as constructed.
            data = context.deserialize(jsonObject.get("datalist"), EricsayDataResult[].class);
            result.dataList = data;
        }
        return result;
    }
}
