/*
 * Builds an EricCameraResult from one JSON object. It reads errorcode and datetime as strings and
 * fills up to four icon lists. Each icon list is deserialized through the context as an
 * EricCameraIConlistResult array.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.http.api.response.EricCameraResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 相机数据  反序列化操作
 * 
 *
 */
public class EricCameraDataResultDeserializer implements JsonDeserializer<EricCameraResult> {

	@Override
	public EricCameraResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		EricCameraResult result = new EricCameraResult();

		result.errorcode = PasswordValidator.getString(jsonObject, "errorcode");
		result.datetime = PasswordValidator.getString(jsonObject, "datetime");
		// The four icon blocks are independent. A missing key leaves only that list unassigned,
		// and the remaining lists are still read. An explicit JSON null is not a missing key, so
		// it still reaches context.deserialize.
		if (jsonObject.get("icon1list") != null) {
			result.icon1list = context.deserialize(jsonObject.get("icon1list"),
					EricCameraIConlistResult[].class);
		}
		if (jsonObject.get("icon2list") != null) {
			result.icon2list = context.deserialize(jsonObject.get("icon2list"),
					EricCameraIConlistResult[].class);
		}
		if (jsonObject.get("icon3list") != null) {
			result.icon3list = context.deserialize(jsonObject.get("icon3list"),
					EricCameraIConlistResult[].class);
		}
		if (jsonObject.get("icon4list") != null) {
			result.icon4list = context.deserialize(jsonObject.get("icon4list"),
					EricCameraIConlistResult[].class);
		}
		return result;
	}
}
