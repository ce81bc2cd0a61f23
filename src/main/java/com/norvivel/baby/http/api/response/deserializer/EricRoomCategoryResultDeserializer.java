/*
 * Builds an EricRoomCategoryResult by copying categorycode and categoryname as strings read
 * through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricRoomCategoryResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ルームカテゴリ 反序列化操作
 * 
 *
 */
public class EricRoomCategoryResultDeserializer implements JsonDeserializer<EricRoomCategoryResult> {
	@Override
	public EricRoomCategoryResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// Members other than these two are ignored.
		String categorycode = PasswordValidator.getString(jsonObject, "categorycode");
		String categoryname = PasswordValidator.getString(jsonObject, "categoryname");

		EricRoomCategoryResult result = new EricRoomCategoryResult();
		result.categorycode = categorycode;
		result.categoryname = categoryname;

		return result;
	}
}
