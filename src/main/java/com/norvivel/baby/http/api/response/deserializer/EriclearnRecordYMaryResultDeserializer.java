/*
 * Reads one entry of the learning-record array into an EriclearnRecordYMaryResult. Three string
 * members are copied directly. The optional dvdary and gameary arrays are passed to the context,
 * which turns each element into an EriclearnRecordDvdaryResult or an EriclearnRecordGamearyResult.
 * An absent or empty nested array leaves the matching field unassigned rather than set to an empty
 * array.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordDvdaryResult;
import com.norvivel.baby.http.api.response.EriclearnRecordGamearyResult;
import com.norvivel.baby.http.api.response.EriclearnRecordYMaryResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class EriclearnRecordYMaryResultDeserializer implements 
	JsonDeserializer<EriclearnRecordYMaryResult> {
	@Override
	public EriclearnRecordYMaryResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		EriclearnRecordYMaryResult ericlearnRecordYMaryResult = new EriclearnRecordYMaryResult();
		
		// Each of these keys must be present, or get returns null and the call throws
		// NullPointerException. The concatenation turns the result of getAsString() into a String.
		ericlearnRecordYMaryResult.learnym = "" + root.get("learnym").getAsString();
		ericlearnRecordYMaryResult.learngold = "" + root.get("learngold").getAsString();
		ericlearnRecordYMaryResult.learnlike = "" + root.get("learnlike").getAsString();
		
		// getAsJsonArray returns null for an absent key, but throws ClassCastException if dvdary
		// is present and is not an array. The size test skips an empty array.
		if (root.getAsJsonArray("dvdary") != null && root.getAsJsonArray("dvdary").size() > 0) {
			ericlearnRecordYMaryResult.dvdary = context.deserialize(root.getAsJsonArray("dvdary"), EriclearnRecordDvdaryResult[].class);
		}
		
		// The same rule as dvdary applies: a gameary that is absent or sent as [] leaves gameary
		// unassigned.
		if (root.getAsJsonArray("gameary") != null && root.getAsJsonArray("gameary").size() > 0) {
			ericlearnRecordYMaryResult.gameary = context.deserialize(root.getAsJsonArray("gameary"), EriclearnRecordGamearyResult[].class);
		}
		
		return ericlearnRecordYMaryResult;
	}
}
