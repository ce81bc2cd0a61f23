/*
 * Builds an EricIndexResult from the top-level JSON object. It reads version and errorcode as
 * strings and, when present, the download array of EricIndexDownloadResult entries.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricIndexDownloadResult;
import com.norvivel.baby.http.api.response.EricIndexResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 首页数据 反序列化操作
 * 
 *
 */
public class EricIndexResultDeserializer implements JsonDeserializer<EricIndexResult> {
	@Override
	public EricIndexResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		String version = PasswordValidator.getString(jsonObject, "version");
		String errorcode = PasswordValidator.getString(jsonObject, "errorcode");

		EricIndexResult result = new EricIndexResult();
		result.version = version;
		result.errorcode = errorcode;

		// Each download element goes through the context, so the registered
		// EricIndexDownloadResult deserializer builds it. An absent key leaves download
		// unassigned.
		if (jsonObject.get("download") != null) {
			result.download = context.deserialize(jsonObject.get("download"),
					EricIndexDownloadResult[].class);
		}

		return result;
	}
}
