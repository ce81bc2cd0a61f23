/*
 * Builds an EriclearnRecordcddataResult from one recordcddata element by reading sort, learncdnm
 * and learncdgold as strings through PasswordValidator.getString. Unlike the dvdary and gameary
 * deserializers, it does not call root.get directly, so what PasswordValidator.getString does with
 * a missing key decides the outcome.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordcddataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnRecordcddataResultDeserializer implements 
	JsonDeserializer<EriclearnRecordcddataResult> {
	@Override
	public EriclearnRecordcddataResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		// The values are copied without conversion, and nothing here orders entries by sort.
		String sort = PasswordValidator.getString(root, "sort");
		String learncdnm = PasswordValidator.getString(root, "learncdnm");
		String learncdgold = PasswordValidator.getString(root, "learncdgold");
		
		EriclearnRecordcddataResult ericlearnRecordcddataResult = new EriclearnRecordcddataResult();
		ericlearnRecordcddataResult.sort = sort;
		ericlearnRecordcddataResult.learncdnm = learncdnm;
		ericlearnRecordcddataResult.learncdgold = learncdgold;
		
		return ericlearnRecordcddataResult;
	}
}
