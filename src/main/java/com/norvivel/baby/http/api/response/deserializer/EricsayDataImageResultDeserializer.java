/*
 * Reads one image entry of an Ericsay data item into an EricsayDataImageResult: its "sort",
 * "fileName" and "fileurl" string members are read first through PasswordValidator.getString and
 * then copied onto a new result.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricsayDataImageResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * Ericsay レスポンスの画像データ Deserializer
 */
public class EricsayDataImageResultDeserializer implements JsonDeserializer<EricsayDataImageResult> {
    @Override
    public EricsayDataImageResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        // The key "fileName" is camel-case while "fileurl" is lowercase; member lookup is
        // case-sensitive, so both spellings must match the server JSON exactly.
        String sort = PasswordValidator.getString(jsonObject, "sort");
        String fileName = PasswordValidator.getString(jsonObject, "fileName");
        String fileUrl = PasswordValidator.getString(jsonObject, "fileurl");

        EricsayDataImageResult result = new EricsayDataImageResult();
        result.sort = sort;
        result.fileName = fileName;
        result.fileurl = fileUrl;

        return result;
    }
}
