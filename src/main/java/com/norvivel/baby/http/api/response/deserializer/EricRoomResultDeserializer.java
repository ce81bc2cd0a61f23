/*
 * Turns the JSON object of a room response into an EricRoomResult. Three scalar members are read
 * as strings through PasswordValidator.getString. Five optional array members are handed back to
 * Gson's context, so each element goes through whatever deserializer Gson has for its element
 * class. An array member missing from the JSON leaves the matching field unassigned, so callers
 * must allow for those fields not being set.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.http.api.response.EricRoomCategoryResult;
import com.norvivel.baby.http.api.response.EricRoomDecoBGResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EricRoomResultDeserializer implements JsonDeserializer<EricRoomResult> {
	@Override
	public EricRoomResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException when the response is not a JSON object,
		// such as an array or a primitive.
		JsonObject root = json.getAsJsonObject();

		String errorcode = PasswordValidator.getString(root, "errorcode");
		String datetime = PasswordValidator.getString(root, "datetime");
		String coin = PasswordValidator.getString(root, "coin");

		EricRoomResult ericResult = new EricRoomResult();
		ericResult.errorcode = errorcode;
		ericResult.datetime = datetime;
		ericResult.coin = coin;
		// JsonObject.get returns null only for an absent key. A member sent as JSON null still
		// passes this test and is passed to the context.
		if (root.get("decoBG") != null) {
			ericResult.decoBG = context.deserialize(root.get("decoBG"), EricRoomDecoBGResult[].class);
		}
		if (root.get("currentOutfit") != null) {
			ericResult.currentOutfit = context.deserialize(root.get("currentOutfit"),
					EriccurrentOutfitResult[].class);
		}
		if (root.get("buyedItems") != null) {
			ericResult.buyedItems = context.deserialize(root.get("buyedItems"),
					EricRoomBuyeditemsResult[].class);
		}
		if (root.get("items") != null) {
			ericResult.items = context.deserialize(root.get("items"), EricRoomitemsResult[].class);
		}
		if (root.get("categories") != null) {
			ericResult.categories = context.deserialize(root.get("categories"),
					EricRoomCategoryResult[].class);
		}
		return ericResult;
	}
}
