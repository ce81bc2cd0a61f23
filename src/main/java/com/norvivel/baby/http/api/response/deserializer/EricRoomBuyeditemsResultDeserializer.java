/*
 * Builds an EricRoomBuyeditemsResult from one JSON object. It copies eight members as strings
 * through PasswordValidator.getString, including the item id, category, depth, image and thumbnail
 * names with their URLs, and price.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ルーム購入済みアイテム 反序列化操作
 * 
 *
 */
public class EricRoomBuyeditemsResultDeserializer implements JsonDeserializer<EricRoomBuyeditemsResult> {
	@Override
	public EricRoomBuyeditemsResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		// depth and price are not parsed, so any layering or pricing logic must convert these
		// strings itself.
		String itemID = PasswordValidator.getString(jsonObject, "itemID");
		String category = PasswordValidator.getString(jsonObject, "category");
		String depth = PasswordValidator.getString(jsonObject, "depth");
		String image = PasswordValidator.getString(jsonObject, "image");
		String imageUrl = PasswordValidator.getString(jsonObject, "imageUrl");
		String thumbnail = PasswordValidator.getString(jsonObject, "thumbnail");
		String thumbnailUrl = PasswordValidator.getString(jsonObject, "thumbnailUrl");
		String price = PasswordValidator.getString(jsonObject, "price");

		// The result is filled field by field. A new member added to the JSON is ignored until it
		// is read here and assigned below.
		EricRoomBuyeditemsResult result = new EricRoomBuyeditemsResult();
		result.itemID = itemID;
		result.category = category;
		result.depth = depth;
		result.image = image;
		result.imageUrl = imageUrl;
		result.thumbnail = thumbnail;
		result.thumbnailUrl = thumbnailUrl;
		result.price = price;

		return result;
	}
}
