/*
 * Maps one element of a ym array to an EricTelvaViaYmDataResult. It copies ymID, ymName and ymimg
 * as strings through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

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
public class EricTelvaViaYmDataResultDeserializer implements
		JsonDeserializer<EricTelvaViaYmDataResult> {
	@Override
	public EricTelvaViaYmDataResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// These elements are produced when EricLearnResultDeserializer hands its ym array to the
		// context. Their order follows the JSON array.
		String ymID = PasswordValidator.getString(jsonObject, "ymID");
		String ymName = PasswordValidator.getString(jsonObject, "ymName");
		String ymimg = PasswordValidator.getString(jsonObject, "ymimg");

		EricTelvaViaYmDataResult result = new EricTelvaViaYmDataResult();
		result.ymID = ymID;
		result.ymName = ymName;
		result.ymimg = ymimg;

		return result;
	}

}
