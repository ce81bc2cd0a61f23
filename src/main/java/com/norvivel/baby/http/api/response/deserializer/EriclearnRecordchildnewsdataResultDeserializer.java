/*
 * Builds an EriclearnRecordchildnewsdataResult from one recordchildnewsdata element. It reads the
 * same three keys as the cd record, sort, learncdnm and learncdgold, through
 * PasswordValidator.getString. The two result types are therefore filled from identically named
 * members and differ only in their target class.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordchildnewsdataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnRecordchildnewsdataResultDeserializer implements 
	JsonDeserializer<EriclearnRecordchildnewsdataResult> {
	@Override
	public EriclearnRecordchildnewsdataResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException if an array element is not an object.
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String learncdnm = PasswordValidator.getString(root, "learncdnm");
		String learncdgold = PasswordValidator.getString(root, "learncdgold");
		
		EriclearnRecordchildnewsdataResult ericlearnRecordchildnewsdataResult = new EriclearnRecordchildnewsdataResult();
		ericlearnRecordchildnewsdataResult.sort = sort;
		ericlearnRecordchildnewsdataResult.learncdnm = learncdnm;
		ericlearnRecordchildnewsdataResult.learncdgold = learncdgold;
		
		return ericlearnRecordchildnewsdataResult;
	}
}
