package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricTelvaViaResult;
import com.norvivel.baby.http.api.response.EricTelvaViaRootResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import util.PasswordValidator;

/**
 * ベビー学習 一覧 反序列化操作
 * 
 *
 */
public class EricTelvaViaRootResultDeserializer implements
		JsonDeserializer<EricTelvaViaRootResult> {
	@Override
	public EricTelvaViaRootResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();
		EricTelvaViaRootResult result = new EricTelvaViaRootResult();
		String datetime = PasswordValidator.getString(jsonObject, "datetime");
		String errorcode = PasswordValidator.getString(jsonObject, "errorcode");
		if (jsonObject.get("ymData") != null) {
			// The map uses natural String order on sort, so "10" comes before "2". A later item
			// with an equal sort replaces an earlier one. A null sort throws NullPointerException.
			Map<String, EricTelvaViaResult> tmpMap = new TreeMap<String, EricTelvaViaResult>();
			EricTelvaViaResult[] ymDatas = context.deserialize(
					jsonObject.get("ymData"), EricTelvaViaResult[].class);
			// 排序
			for (EricTelvaViaResult template : ymDatas) {
				tmpMap.put(template.sort, template);
			}
			// Builds a list of the menus in ascending sort text. Without ymData the array field is
			// not assigned.
			result.array = new ArrayList<EricTelvaViaResult>(tmpMap.values());
		}
		
		result.datetime = datetime;
		result.errorcode = errorcode;

		return result;
	}

}
