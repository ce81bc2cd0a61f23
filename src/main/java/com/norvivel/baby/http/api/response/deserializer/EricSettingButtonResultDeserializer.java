/*
 * Builds an EriclearnSettingButtonResult from one JSON object by reading five members as strings
 * through PasswordValidator.getString: sort, url, filename, fileurl and type. Each value is
 * assigned, unchecked, to the field of the same name.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricSettingButtonResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EricSettingButtonResultDeserializer implements JsonDeserializer<EricSettingButtonResult> {
	@Override
	public EricSettingButtonResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();

		// All reads happen before the result object is created, so a read that throws leaves no
		// partly filled result behind.
		String sort = PasswordValidator.getString(root, "sort");
		String url = PasswordValidator.getString(root, "url");
		String filename = PasswordValidator.getString(root, "filename");
		String fileurl = PasswordValidator.getString(root, "fileurl");
		String type = PasswordValidator.getString(root, "type");

		EricSettingButtonResult ericResult = new EricSettingButtonResult();
		ericResult.sort = sort;
		ericResult.url = url;
		ericResult.filename = filename;
		ericResult.fileurl = fileurl;
		ericResult.type = type;

		return ericResult;
	}
}
