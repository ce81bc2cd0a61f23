/*
 * Builds an EriclearnRecordGamearyResult from one gameary element. learngamenm and learngamegold
 * are read straight from the JsonObject instead of through PasswordValidator, so a response
 * lacking either member throws rather than producing a partial result.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordGamearyResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class EriclearnRecordGamearyResultDeserializer implements 
	JsonDeserializer<EriclearnRecordGamearyResult> {
	@Override
	public EriclearnRecordGamearyResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		// getAsString also accepts JSON numbers and booleans, so learngamegold sent as 40 is
		// stored as "40".
		String learngamenm = root.get("learngamenm").getAsString();
		String learngamegold = root.get("learngamegold").getAsString();
		
		EriclearnRecordGamearyResult ericlearnRecordGamearyResult = new EriclearnRecordGamearyResult();
		ericlearnRecordGamearyResult.learngamenm = learngamenm;
		ericlearnRecordGamearyResult.learngamegold = learngamegold;
		
		return ericlearnRecordGamearyResult;
	}
}
