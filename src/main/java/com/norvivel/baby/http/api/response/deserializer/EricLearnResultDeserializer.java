/*
 * Builds an EricTelvaViaResult from one JSON object. It copies name and sort as strings and
 * deserializes the ym array, when present, as EricTelvaViaYmDataResult elements.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricTelvaViaResult;
import com.norvivel.baby.http.api.response.EricTelvaViaYmDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ベビー学習 一覧 反序列化操作
 * 
 *
 */
public class EricLearnResultDeserializer implements JsonDeserializer<EricTelvaViaResult> {
	@Override
	public EricTelvaViaResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		String name = PasswordValidator.getString(jsonObject, "name");
		String sort = PasswordValidator.getString(jsonObject, "sort");

		EricTelvaViaResult result = new EricTelvaViaResult();
		result.name = name;
		result.sort = sort;

		// getAsJsonArray casts the member to JsonArray. An absent key gives null and skips the
		// block, while a value that is not an array makes the cast throw ClassCastException.
		if (jsonObject.getAsJsonArray("ym") != null) {
			result.ym = context.deserialize(jsonObject.getAsJsonArray("ym"),
					EricTelvaViaYmDataResult[].class);
		}

		return result;
	}

}
