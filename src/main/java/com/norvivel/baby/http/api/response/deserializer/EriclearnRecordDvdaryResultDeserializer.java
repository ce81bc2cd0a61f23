/*
 * Builds an EriclearnRecordDvdaryResult from one dvdary element. learndvdnm and learndvdgold are
 * read straight from the JsonObject rather than through PasswordValidator, so both members are
 * required.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordDvdaryResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class EriclearnRecordDvdaryResultDeserializer implements 
	JsonDeserializer<EriclearnRecordDvdaryResult> {
	@Override
	public EriclearnRecordDvdaryResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		// A missing key makes get return null, and the chained call then throws
		// NullPointerException. A JSON number such as 120 comes back from getAsString as "120".
		String learndvdnm = root.get("learndvdnm").getAsString();
		String learndvdgold = root.get("learndvdgold").getAsString();
		
		EriclearnRecordDvdaryResult ericlearnRecordDvdaryResult = new EriclearnRecordDvdaryResult();
		ericlearnRecordDvdaryResult.learndvdnm = learndvdnm;
		ericlearnRecordDvdaryResult.learndvdgold = learndvdgold;
		
		return ericlearnRecordDvdaryResult;
	}
}
