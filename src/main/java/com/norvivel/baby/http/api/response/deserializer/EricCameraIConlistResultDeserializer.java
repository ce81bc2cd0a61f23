/*
 * Maps one icon-list element to an EricCameraIConlistResult. It copies imgurl and thumbnailurl as
 * strings read through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 相机图标列表  反序列化操作
 * 
 *
 */
public class EricCameraIConlistResultDeserializer implements JsonDeserializer<EricCameraIConlistResult> {

	@Override
	public EricCameraIConlistResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// These elements are produced when EricCameraDataResultDeserializer passes icon1list
		// through icon4list to the context.
		String imgurl = PasswordValidator.getString(jsonObject, "imgurl");
		String thumbnailurl = PasswordValidator.getString(jsonObject, "thumbnailurl"); 

		EricCameraIConlistResult result = new EricCameraIConlistResult();
		result.imgurl = imgurl;
		result.thumbnailurl = thumbnailurl; 
		return result;
	}
}
