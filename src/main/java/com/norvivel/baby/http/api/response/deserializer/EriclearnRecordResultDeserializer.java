/*
 * Wraps a learning-record response whose top level is a JSON array. The whole array is
 * deserialized through the context as EriclearnRecordYMaryResult elements and stored in the ymary
 * field.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordResult;
import com.norvivel.baby.http.api.response.EriclearnRecordYMaryResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class EriclearnRecordResultDeserializer implements 
	JsonDeserializer<EriclearnRecordResult> {
	@Override
	public EriclearnRecordResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// getAsJsonArray throws IllegalStateException if the top level is an object. An empty
		// array yields an ymary array of length 0.
		JsonArray root = json.getAsJsonArray();
		
		EriclearnRecordResult ericlearnRecordResult = new EriclearnRecordResult();
		ericlearnRecordResult.ymary = context.deserialize(root, EriclearnRecordYMaryResult[].class);
		
		return ericlearnRecordResult;
	}
}
