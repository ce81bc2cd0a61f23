/*
 * Builds an EriclearnSubMenuCDSubResult from one CD submenu entry. It reads six members as strings
 * through PasswordValidator.getString, sort, name, url, CdID, coin and imgurl, and assigns each to
 * the field of the same name. The DVD submenu deserializer reads the same shape but uses DvdID in
 * place of CdID.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnSubMenuCDSubResultDeserializer implements 
	JsonDeserializer<EriclearnSubMenuCDSubResult> {
	@Override
	public EriclearnSubMenuCDSubResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String name = PasswordValidator.getString(root, "name");
		String url = PasswordValidator.getString(root, "url");
		// Keys are case-sensitive, so a member sent as cdID or CDID is not found under CdID.
		String CdID = PasswordValidator.getString(root, "CdID");
		String coin = PasswordValidator.getString(root, "coin");
		String imgurl = PasswordValidator.getString(root, "imgurl");

		EriclearnSubMenuCDSubResult ericlearnSubMenuCDSubResult = new EriclearnSubMenuCDSubResult();
		ericlearnSubMenuCDSubResult.sort = sort;
		ericlearnSubMenuCDSubResult.name = name;
		ericlearnSubMenuCDSubResult.url = url;
		ericlearnSubMenuCDSubResult.CdID = CdID;
		ericlearnSubMenuCDSubResult.coin = coin;
		ericlearnSubMenuCDSubResult.imgurl = imgurl;
		
		return ericlearnSubMenuCDSubResult;
	}
}
