/*
 * Builds an EricActivePopViewResult from one JSON object. It copies the sort, status and url
 * members as strings read through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricActivePopViewResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 活动弹窗  反序列化操作
 */
public class EricActivePopViewResultDeserializer implements JsonDeserializer<EricActivePopViewResult> {

	@Override
	public EricActivePopViewResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// sort and status are kept as raw strings, and no ordering or status check happens in this
		// class.
		String sort = PasswordValidator.getString(jsonObject, "sort");
		String status = PasswordValidator.getString(jsonObject, "status");
		String url = PasswordValidator.getString(jsonObject, "url");

		EricActivePopViewResult result = new EricActivePopViewResult();
		result.sort = sort;
		result.status = status;
		result.url = url;
		return result;
	}
}
