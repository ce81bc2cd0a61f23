/*
 * Builds the top-level EricActiveResult. It copies datetime and folder as strings and, when
 * present, deserializes the datalist array.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.norvivel.baby.http.api.response.EricActiveResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 活动一览  反序列化操作
 * 
 *
 */
public class EricActiveResultDeserializer implements JsonDeserializer<EricActiveResult>{

	@Override
	public EricActiveResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();
		EricActiveResult result = new EricActiveResult();
		// 最終更新日
		result.datetime = PasswordValidator.getString(jsonObject, "datetime");
		// 文件存放目录
		result.folder = PasswordValidator.getString(jsonObject, "folder");
		if (jsonObject.get("datalist") != null) {
			// Each datalist element goes back through the context, so it is built by whatever
			// deserializer Gson has registered for EricActiveArrayResult. An absent datalist key
			// leaves the field unassigned.
			result.datalist = context.deserialize(jsonObject.get("datalist"),
					EricActiveArrayResult[].class);
		}
		return result;
	}

}
