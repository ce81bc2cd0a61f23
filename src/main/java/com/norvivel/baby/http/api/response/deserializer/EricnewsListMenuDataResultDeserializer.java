/*
 * Maps one entry of the new-arrivals type list into an EricnewsListMenuDataResult, copying the
 * "sort", "typecode" and "typetitle" members as strings through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricnewsListMenuDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 新着一覧レスポンスのメニューDeserializer
 */
public class EricnewsListMenuDataResultDeserializer implements JsonDeserializer<EricnewsListMenuDataResult> {
    @Override
    public EricnewsListMenuDataResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        EricnewsListMenuDataResult result = new EricnewsListMenuDataResult();

        // "sort" is kept as a string and no ordering is applied in this method, so entries keep
        // the order they had in the JSON array.
        result.sort = PasswordValidator.getString(jsonObject,"sort");
        result.typecode = PasswordValidator.getString(jsonObject,"typecode");
        result.typetitle = PasswordValidator.getString(jsonObject,"typetitle");

        return result;
    }
}
