/*
 * Builds an EriclearnSubMenuDVDSubResult from one DVD submenu entry by reading sort, name, url,
 * DvdID, coin and imgurl as strings through PasswordValidator.getString. It differs from the CD
 * submenu deserializer only in the identifier key, DvdID instead of CdID.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnSubMenuDVDSubResultDeserializer implements 
	JsonDeserializer<EriclearnSubMenuDVDSubResult> {
	@Override
	public EriclearnSubMenuDVDSubResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException if the entry is not an object.
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String name = PasswordValidator.getString(root, "name");
		String url = PasswordValidator.getString(root, "url");
		String DvdID = PasswordValidator.getString(root, "DvdID");
		// coin stays a string, so any arithmetic with it needs parsing first.
		String coin = PasswordValidator.getString(root, "coin");
		String imgurl = PasswordValidator.getString(root, "imgurl");

		EriclearnSubMenuDVDSubResult ericlearnSubMenuDVDSubResult = new EriclearnSubMenuDVDSubResult();
		ericlearnSubMenuDVDSubResult.sort = sort;
		ericlearnSubMenuDVDSubResult.name = name;
		ericlearnSubMenuDVDSubResult.url = url;
		ericlearnSubMenuDVDSubResult.DvdID = DvdID;
		ericlearnSubMenuDVDSubResult.coin = coin;
		ericlearnSubMenuDVDSubResult.imgurl = imgurl;
		
		return ericlearnSubMenuDVDSubResult;
	}
}
