package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricTelvaViaResult;
import com.norvivel.baby.http.api.response.EricTelvaViaRootResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.BooleanParser;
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
			// Items are ordered by the numeric value of sort, so "2" comes before "10". Items
			// with an equal sort keep their order.
			List<EricTelvaViaResult> tmpList = new ArrayList<EricTelvaViaResult>();
			EricTelvaViaResult[] ymDatas = context.deserialize(
					jsonObject.get("ymData"), EricTelvaViaResult[].class);
			// 排序
			for (EricTelvaViaResult template : ymDatas != null ? ymDatas : new EricTelvaViaResult[0]) {
				tmpList.add(template);
			}
			Collections.sort(tmpList, new Comparator<EricTelvaViaResult>() {
				@Override
				public int compare(EricTelvaViaResult a, EricTelvaViaResult b) {
					return BooleanParser.COMPARATOR.compare(a.sort, b.sort);
				}
			});
			// Builds a list of the menus in ascending sort order. Without ymData the array field is
			// not assigned.
			result.array = new ArrayList<EricTelvaViaResult>(tmpList);
		}
		
		result.datetime = datetime;
		result.errorcode = errorcode;

		return result;
	}

}
