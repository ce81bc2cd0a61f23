/*
 * Builds an EricGameCateConnectionPosResult from one JSON object. It copies the x, y and SN
 * members as strings through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricGameCateConnectionPosResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ゲーム座標  反序列化操作
 * 
 *
 */
public class EricGameCateConnectionPosResultDeserializer implements JsonDeserializer<EricGameCateConnectionPosResult> {
	@Override
	public EricGameCateConnectionPosResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// The coordinates are not converted to numbers here, so anyone doing arithmetic with them
		// must parse them.
		String x = PasswordValidator.getString(jsonObject, "x");
		String y = PasswordValidator.getString(jsonObject, "y");
		String SN = PasswordValidator.getString(jsonObject, "SN");

		EricGameCateConnectionPosResult result = new EricGameCateConnectionPosResult();
		result.x = x;
		result.y = y;
		result.SN = SN;
		return result;
	}
}
