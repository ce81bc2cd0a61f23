/*
 * Builds an EriclearnSubMenuGameResult from a game menu object. name is read through
 * PasswordValidator.getString. The optional submenu array is handed to the context, which turns
 * each element into an EriclearnSubMenuGameSubResult.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnSubMenuGameResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuGameSubResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnSubMenuGameResultDesrializer implements 
	JsonDeserializer<EriclearnSubMenuGameResult> {
	@Override
	public EriclearnSubMenuGameResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		String name = PasswordValidator.getString(root, "name");
		
		EriclearnSubMenuGameResult ericlearnSubMenuGameResult = new EriclearnSubMenuGameResult();
		ericlearnSubMenuGameResult.name = name;
		
		// An absent submenu leaves the field unassigned. A JSON null value is not absent and still
		// reaches context.deserialize.
		if (root.get("submenu") != null) {
			ericlearnSubMenuGameResult.submenu = 
					context.deserialize(root.get("submenu"), EriclearnSubMenuGameSubResult[].class);
		}
		return ericlearnSubMenuGameResult;
	}
}
