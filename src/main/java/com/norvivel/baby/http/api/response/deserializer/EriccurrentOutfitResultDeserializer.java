/*
 * Converts one outfit object into an EriccurrentOutfitResult by reading seven members as strings
 * through PasswordValidator.getString and copying them field by field. Its target type is the
 * element class that EricRoomResultDeserializer asks the context for when it reads the
 * currentOutfit array. Unlike the room item deserializer, it reads no price.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriccurrentOutfitResultDeserializer implements 
	JsonDeserializer<EriccurrentOutfitResult> {
	@Override
	public EriccurrentOutfitResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException if an element of the currentOutfit array is
		// not an object.
		JsonObject root = json.getAsJsonObject();

		String itemID = PasswordValidator.getString(root, "itemID");
		String category = PasswordValidator.getString(root, "category");
		String depth = PasswordValidator.getString(root, "depth");
		String image = PasswordValidator.getString(root, "image");
		String imageUrl = PasswordValidator.getString(root, "imageUrl");
		String thumbnail = PasswordValidator.getString(root, "thumbnail");
		String thumbnailUrl = PasswordValidator.getString(root, "thumbnailUrl");
		
		EriccurrentOutfitResult ericcurrentOutfitResult = new EriccurrentOutfitResult();

		// Depth is kept as the raw string, and nothing here orders or validates it.
		ericcurrentOutfitResult.itemID = itemID;
		ericcurrentOutfitResult.category = category;
		ericcurrentOutfitResult.depth = depth;
		ericcurrentOutfitResult.image = image;
		ericcurrentOutfitResult.imageUrl = imageUrl;
		ericcurrentOutfitResult.thumbnail = thumbnail;
		ericcurrentOutfitResult.thumbnailUrl = thumbnailUrl;

		return ericcurrentOutfitResult;
	}
}
