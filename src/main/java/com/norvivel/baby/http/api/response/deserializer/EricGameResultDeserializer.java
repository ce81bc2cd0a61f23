/*
 * Builds the top-level EricGameResult. It reads errorcode, datetime and folder as strings. When
 * category is present, it de-duplicates the categories by id. It also deserializes up to five cate
 * arrays through the context.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameCategoryResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import util.AppUtils;
import util.PasswordValidator;

/**
 * ゲーム問題 一覧 反序列化操作
 * 
 *
 */
public class EricGameResultDeserializer implements JsonDeserializer<EricGameResult> {
	@Override
	public EricGameResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		EricGameResult result = new EricGameResult();

		result.errorcode = PasswordValidator.getString(jsonObject, "errorcode");
		result.datetime = PasswordValidator.getString(jsonObject, "datetime");
		result.folder = PasswordValidator.getString(jsonObject, "folder");
		
		if (jsonObject.get("category") != null) {
			result.category = context.deserialize(jsonObject.get("category"),
					EricGameCategoryResult[].class);
			
			// The TreeMap uses natural String ordering. The rebuilt category array is therefore
			// sorted by id character by character, so "10" comes before "2".
			Map<String, EricGameCategoryResult> tmpCategory = new TreeMap<String, EricGameCategoryResult>();
			
			// If AppUtils.isNotEmpty rejects the array, category keeps the value it got from
			// deserialization and no reordering happens.
			if(AppUtils.isNotEmpty(result.category)){
				
				// ID別に重複を除く
				for (EricGameCategoryResult categoryResult : result.category) {

					// Only the first category seen for each id is stored. For ids "2", "10", "2",
					// the second "2" is dropped.
					if(null == tmpCategory.get(categoryResult.id)) {
						tmpCategory.put(categoryResult.id, categoryResult);
					}

				}
	
				// The deserialized array is replaced by the map's values. For the example above,
				// the result holds two entries in the order "10", "2".
				result.category = tmpCategory.values().toArray(new EricGameCategoryResult[tmpCategory.size()]);
			}

		}
		
		// The five cate blocks are independent and unsorted. A missing key leaves only that field
		// unassigned.
		if (jsonObject.get("cate1") != null) {
			result.cate1 = context.deserialize(jsonObject.get("cate1"),
					EricGameCateResult[].class);
		}
		if (jsonObject.get("cate2") != null) {
			result.cate2 = context.deserialize(jsonObject.get("cate2"),
					EricGameCateResult[].class);
		}
		if (jsonObject.get("cate3") != null) {
			result.cate3 = context.deserialize(jsonObject.get("cate3"),
					EricGameCateResult[].class);
		}
		if (jsonObject.get("cate4") != null) {
			result.cate4 = context.deserialize(jsonObject.get("cate4"),
					EricGameCateResult[].class);
		}
		if (jsonObject.get("cate5") != null) {
			result.cate5 = context.deserialize(jsonObject.get("cate5"),
					EricGameCateResult[].class);
		}
		
		return result;
	}
}
