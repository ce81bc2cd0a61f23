/*
 * Builds one EricGameCateResult from a JSON object. It copies eleven string members and, when a
 * pos array is present, deserializes it through the context into EricGameCateConnectionPosResult
 * elements. Those elements carry the coordinates.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricGameCateConnectionPosResult;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ゲーム問題情報  反序列化操作
 * 
 *
 */
public class EricGameCateResultDeserializer implements JsonDeserializer<EricGameCateResult> {
	@Override
	public EricGameCateResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// Each image member (before, after, thumb) is read together with its matching url member,
		// and all values stay strings. The coin value is not parsed as a number.
		String gametype = PasswordValidator.getString(jsonObject, "gametype");
		String gameID = PasswordValidator.getString(jsonObject, "gameID");
		String before = PasswordValidator.getString(jsonObject, "before");
		String beforeurl = PasswordValidator.getString(jsonObject, "beforeurl");
		String after = PasswordValidator.getString(jsonObject, "after");
		String afterurl = PasswordValidator.getString(jsonObject, "afterurl");
		String thumb = PasswordValidator.getString(jsonObject, "thumb");
		String thumburl = PasswordValidator.getString(jsonObject, "thumburl");
		String coin = PasswordValidator.getString(jsonObject, "coin");
		String url = PasswordValidator.getString(jsonObject, "url");
		String title = PasswordValidator.getString(jsonObject, "title");

		EricGameCateResult result = new EricGameCateResult();
		result.gametype = gametype;
		result.gameID = gameID;
		result.before = before;
		result.beforeurl = beforeurl;
		result.after = after;
		result.afterurl = afterurl;
		result.thumb = thumb;
		result.thumburl = thumburl;
		result.coin = coin;
		result.url = url;
		result.title = title;
		// A missing pos key leaves the pos field unassigned. Element order follows the JSON array
		// because no sorting is applied.
		if (jsonObject.get("pos") != null) {
			result.pos = context.deserialize(jsonObject.get("pos"),
					EricGameCateConnectionPosResult[].class);
		} 
		return result;
	}
}
