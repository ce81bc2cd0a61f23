/*
 * Builds an EricGameCategoryResult by copying the id and name members as strings through
 * PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricGameCategoryResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ゲームカテゴリ 一覧 反序列化操作
 * 
 *
 */
public class EricGameCategoryResultDeserializer implements JsonDeserializer<EricGameCategoryResult> {
	@Override
	public EricGameCategoryResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// EricGameResultDeserializer later uses id as the key that removes duplicate categories.
		String id = PasswordValidator.getString(jsonObject, "id");
		String name = PasswordValidator.getString(jsonObject, "name");

		EricGameCategoryResult result = new EricGameCategoryResult();
		result.id = id;
		result.name = name;

		return result;
	}
}
