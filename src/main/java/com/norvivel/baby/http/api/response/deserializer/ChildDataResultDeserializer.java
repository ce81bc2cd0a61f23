/*
 * Turns one JSON object into a ChildDataResult. It reads only the id member through
 * PasswordValidator.getString and ignores every other member.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.ChildDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 孩子数据 反序列化操作
 */
public class ChildDataResultDeserializer implements JsonDeserializer<ChildDataResult> {

	@Override
	public ChildDataResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// A non-object element makes getAsJsonObject throw IllegalStateException.
		JsonObject jsonObject = json.getAsJsonObject();

		String id = PasswordValidator.getString(jsonObject, "id");

		ChildDataResult result = new ChildDataResult();
		result.id = id;
		return result;
	}
}
