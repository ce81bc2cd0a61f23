/*
 * Builds an EriclearnRecordfocusdataResult from one recordfocusdata element. Its keys are sort,
 * learncdnm and learncdgold, the same ones the cd and child-news record deserializers read. Each
 * is taken as a string through PasswordValidator.getString and assigned without conversion.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordfocusdataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnRecordfocusdataResultDeserializer implements 
	JsonDeserializer<EriclearnRecordfocusdataResult> {
	@Override
	public EriclearnRecordfocusdataResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		// A non-object element makes getAsJsonObject throw IllegalStateException, and the
		// exception ends deserialization of the enclosing array.
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String learncdnm = PasswordValidator.getString(root, "learncdnm");
		String learncdgold = PasswordValidator.getString(root, "learncdgold");
		
		EriclearnRecordfocusdataResult ericlearnRecordfocusdataResult = new EriclearnRecordfocusdataResult();
		ericlearnRecordfocusdataResult.sort = sort;
		ericlearnRecordfocusdataResult.learncdnm = learncdnm;
		ericlearnRecordfocusdataResult.learncdgold = learncdgold;
		
		return ericlearnRecordfocusdataResult;
	}
}
