/*
 * Builds an EriclearnRecordrecordgamedataResult from one game record element by reading sort,
 * learngamenm and learngamegold through PasswordValidator.getString. It reads the same game keys
 * as EriclearnRecordGamearyResultDeserializer, plus sort. It does not use the direct root.get
 * reads that make that deserializer throw on a missing key.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordrecordgamedataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnRecordrecordgamedataResultDeserializer implements 
	JsonDeserializer<EriclearnRecordrecordgamedataResult> {
	@Override
	public EriclearnRecordrecordgamedataResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		// All three values stay strings, so any sum of learngamegold values needs parsing first.
		String sort = PasswordValidator.getString(root, "sort");
		String learngamenm = PasswordValidator.getString(root, "learngamenm");
		String learngamegold = PasswordValidator.getString(root, "learngamegold");
		
		EriclearnRecordrecordgamedataResult ericlearnRecordrecordgamedataResult = new EriclearnRecordrecordgamedataResult();
		ericlearnRecordrecordgamedataResult.sort = sort;
		ericlearnRecordrecordgamedataResult.learngamenm = learngamenm;
		ericlearnRecordrecordgamedataResult.learngamegold = learngamegold;
		
		return ericlearnRecordrecordgamedataResult;
	}
}
