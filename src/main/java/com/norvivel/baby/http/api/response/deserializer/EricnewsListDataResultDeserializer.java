/*
 * Maps one element of the new-arrivals list into an EricnewsListDataResult by copying five string
 * members, "no", "title", "imageurl", "linkurl" and "collect", each read through
 * PasswordValidator.getString; nothing is nested or converted, and the context is not used.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 新着一覧レスポンスのデータDeserializer
 */
public class EricnewsListDataResultDeserializer implements JsonDeserializer<EricnewsListDataResult> {
    @Override
    public EricnewsListDataResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        EricnewsListDataResult result = new EricnewsListDataResult();

        // Each member is read independently, so the order of these assignments carries no meaning
        // and a new field needs only one more line.
        result.no = PasswordValidator.getString(jsonObject,"no");
        result.title = PasswordValidator.getString(jsonObject,"title");
        result.imageurl = PasswordValidator.getString(jsonObject,"imageurl");
        result.linkurl = PasswordValidator.getString(jsonObject,"linkurl");
        result.collect = PasswordValidator.getString(jsonObject,"collect");

        return result;
    }
}
