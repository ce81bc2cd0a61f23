/*
 * Builds an EricActiveArrayResult from one JSON object. Five string members are copied across.
 * When imglist is present, its elements are deserialized through the context and re-ordered
 * through a TreeMap keyed by sort. The final order is whatever LongComparator defines.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricActiveArrayImgResult;
import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import util.LongComparator;
import util.PasswordValidator;

/**
 * 活动项目  反序列化操作
 * 
 *
 */
public class EricActiveAniaryResultDeserializer implements
		JsonDeserializer<EricActiveArrayResult> {

	@Override
	public EricActiveArrayResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();
		String text = PasswordValidator.getString(jsonObject, "text");
		String voice = PasswordValidator.getString(jsonObject, "voice");
		String voiceurl = PasswordValidator.getString(jsonObject, "voiceurl");
		String bgimg = PasswordValidator.getString(jsonObject, "bgimg");
		String bgimgurl = PasswordValidator.getString(jsonObject, "bgimgurl");

		EricActiveArrayResult result = new EricActiveArrayResult();
		Map<String, EricActiveArrayImgResult> treeMap = new TreeMap<String, EricActiveArrayImgResult>(
				new LongComparator());
		result.text = text;
		result.voice = voice;
		result.voiceurl = voiceurl;
		result.bgimg = bgimg;
		result.bgimgurl = bgimgurl;
		// JsonObject.get returns null only for an absent key, and an absent imglist leaves the
		// field unassigned. If the deserialized array is null, the loop runs over an empty array
		// and imglist becomes an empty array.
		if (jsonObject.get("imglist") != null) {
			result.imglist = context.deserialize(jsonObject.get("imglist"),
					EricActiveArrayImgResult[].class);
			// 排序
			for (EricActiveArrayImgResult temp : result.imglist != null ? result.imglist : new EricActiveArrayImgResult[0]) {
				// TreeMap.put replaces the entry for any key the comparator treats as equal. Two
				// images that both have sort "3" therefore collapse into one entry, and the later
				// image wins.
				treeMap.put(temp.sort, temp);
			}
			result.imglist = treeMap.values().toArray(new EricActiveArrayImgResult[treeMap.size()]);
		}
		return result;
	}
}
