/*
 * Maps one item object of a room response onto an EricRoomitemsResult. It reads eight members as
 * strings through PasswordValidator.getString and copies them onto the new object's fields without
 * conversion. Price and depth are among them, so any numeric use of either value needs parsing by
 * whoever uses the result.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EricRoomitemsResultDeserializer implements JsonDeserializer<EricRoomitemsResult> {
	@Override
	public EricRoomitemsResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException if an element of the items array is not an
		// object.
		JsonObject root = json.getAsJsonObject();

		String itemID = PasswordValidator.getString(root, "itemID");
		String category = PasswordValidator.getString(root, "category");
		String thumbnail = PasswordValidator.getString(root, "thumbnail");
		String image = PasswordValidator.getString(root, "image");
		String thumbnailUrl = PasswordValidator.getString(root, "thumbnailUrl");
		String imageUrl = PasswordValidator.getString(root, "imageUrl");
		String price = PasswordValidator.getString(root, "price");
		String depth = PasswordValidator.getString(root, "depth");

		EricRoomitemsResult ericResult = new EricRoomitemsResult();
		ericResult.itemID = itemID;
		ericResult.category = category;
		ericResult.thumbnail = thumbnail;
		ericResult.image = image;
		ericResult.thumbnailUrl = thumbnailUrl;
		ericResult.imageUrl = imageUrl;
		ericResult.price = price;
		ericResult.depth = depth;
		return ericResult;
	}
}
