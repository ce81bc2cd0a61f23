/*
 * Builds the top-level new-arrivals response: errorcode and datetime are read as strings, and the
 * "typelist" and "datalist" arrays are passed to the Gson context, which converts each element
 * with the adapter the Gson instance holds for EricnewsListMenuDataResult or
 * EricnewsListDataResult, such as the deserializers for those types.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.norvivel.baby.http.api.response.EricnewsListMenuDataResult;
import com.norvivel.baby.http.api.response.EricnewsListResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 新着一覧レスポンスのDeserializer
 */
public class EricnewsListResultDeserializer implements JsonDeserializer<EricnewsListResult> {
    @Override
    public EricnewsListResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        EricnewsListResult result = new EricnewsListResult();

        result.errorcode = PasswordValidator.getString(jsonObject, "errorcode");
        result.datetime = PasswordValidator.getString(jsonObject,"datetime");

        EricnewsListMenuDataResult[] ericnewsListMenuDataResult = null;
        // Each array is assigned only when its key is present; an absent key leaves the field with
        // the value the result was constructed with.
        if(jsonObject.get("typelist") != null){
            ericnewsListMenuDataResult = context.deserialize(jsonObject.get("typelist"), EricnewsListMenuDataResult[].class);
            result.typelist = ericnewsListMenuDataResult;
        }

        EricnewsListDataResult[] data = null;
        if(jsonObject.get("datalist") != null){
            // The JSON key is lowercase "datalist" while the field is dataList, so renaming either
            // side must keep this mapping.
            data = context.deserialize(jsonObject.get("datalist"), EricnewsListDataResult[].class);
            result.dataList = data;
        }
        return result;
    }
}
