/*
 * Builds an EriclearnRecorddvddataResult from one recorddvddata element by reading sort,
 * learndvdnm and learndvdgold through PasswordValidator.getString. learndvdnm and learndvdgold are
 * the same keys that EriclearnRecordDvdaryResultDeserializer reads with root.get. Here they go
 * through getString, and sort is read as well.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecorddvddataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnRecorddvddataResultDeserializer implements 
	JsonDeserializer<EriclearnRecorddvddataResult> {
	@Override
	public EriclearnRecorddvddataResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		// The values are copied as strings, and nothing here orders entries by sort.
		String sort = PasswordValidator.getString(root, "sort");
		String learndvdnm = PasswordValidator.getString(root, "learndvdnm");
		String learndvdgold = PasswordValidator.getString(root, "learndvdgold");
		
		EriclearnRecorddvddataResult ericlearnRecorddvddataResult = new EriclearnRecorddvddataResult();
		ericlearnRecorddvddataResult.sort = sort;
		ericlearnRecorddvddataResult.learndvdnm = learndvdnm;
		ericlearnRecorddvddataResult.learndvdgold = learndvdgold;
		
		return ericlearnRecorddvddataResult;
	}
}
