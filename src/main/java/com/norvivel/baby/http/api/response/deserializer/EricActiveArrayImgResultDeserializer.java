/*
 * Maps one imglist element to an EricActiveArrayImgResult. It copies sort, fileName and fileurl as
 * strings through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricActiveArrayImgResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EricActiveArrayImgResultDeserializer implements
		JsonDeserializer<EricActiveArrayImgResult> {

	@Override
	public EricActiveArrayImgResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();
		// sort stays a string here. EricActiveAniaryResultDeserializer later uses it as the
		// TreeMap key that orders, and de-duplicates, an activity's image list.
		String sort = PasswordValidator.getString(jsonObject, "sort");
		String fileName = PasswordValidator.getString(jsonObject, "fileName");
		String fileurl = PasswordValidator.getString(jsonObject, "fileurl");

		EricActiveArrayImgResult result = new EricActiveArrayImgResult();
		result.sort = sort;
		result.fileName = fileName;
		result.fileurl = fileurl;
		return result;
	}
}
