/*
 * Builds an EriclearnSubMenuFocusSubResult from one focus submenu entry. It reads the DVD
 * submenu's six members, including DvdID as the identifier key, plus a seventh member, type. All
 * are read as strings through PasswordValidator.getString and assigned to the fields of the same
 * name.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnSubMenuFocusSubResultDeserializer implements 
	JsonDeserializer<EriclearnSubMenuFocusSubResult> {
	@Override
	public EriclearnSubMenuFocusSubResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String name = PasswordValidator.getString(root, "name");
		String url = PasswordValidator.getString(root, "url");
		// The identifier is read from DvdID, so a focus entry must send its id under that key for
		// this field to be filled.
		String DvdID = PasswordValidator.getString(root, "DvdID");
		String coin = PasswordValidator.getString(root, "coin");
		String imgurl = PasswordValidator.getString(root, "imgurl");
		// No value of type is checked here; it is copied as it is.
		String type = PasswordValidator.getString(root, "type");

		EriclearnSubMenuFocusSubResult ericlearnSubMenuFocusSubResult = new EriclearnSubMenuFocusSubResult();
		ericlearnSubMenuFocusSubResult.sort = sort;
		ericlearnSubMenuFocusSubResult.name = name;
		ericlearnSubMenuFocusSubResult.url = url;
		ericlearnSubMenuFocusSubResult.DvdID = DvdID;
		ericlearnSubMenuFocusSubResult.coin = coin;
		ericlearnSubMenuFocusSubResult.imgurl = imgurl;
		ericlearnSubMenuFocusSubResult.type = type;
		
		return ericlearnSubMenuFocusSubResult;
	}
}
