/*
 * Builds an EricRoomDecoBGResult from one JSON object. It copies the daybgurl and nightbgurl
 * members as strings through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricRoomDecoBGResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ルーム背景 反序列化操作
 * 
 *
 */
public class EricRoomDecoBGResultDeserializer implements JsonDeserializer<EricRoomDecoBGResult> {
	@Override
	public EricRoomDecoBGResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// Choosing between the day and night background is not done here. Both URLs are simply
		// stored.
		String daybgurl = PasswordValidator.getString(jsonObject, "daybgurl");
		String nightbgurl = PasswordValidator.getString(jsonObject, "nightbgurl");

		EricRoomDecoBGResult result = new EricRoomDecoBGResult();
		result.daybgurl = daybgurl;
		result.nightbgurl = nightbgurl;

		return result;
	}
}
