/*
 * Reads only errorcode and datetime from a member-data update response, as strings through
 * PasswordValidator.getString, and returns them in a new EricUpdateMemberDataResult. Any other
 * members of the response are ignored.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EricUpdateMemberDataResultDeserializer implements
		JsonDeserializer<EricUpdateMemberDataResult> {
	@Override
	public EricUpdateMemberDataResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// A non-object response makes getAsJsonObject throw IllegalStateException before anything
		// is read.
		JsonObject root = json.getAsJsonObject();

		String errorcode = PasswordValidator.getString(root, "errorcode");
		String datetime = PasswordValidator.getString(root, "datetime");

		EricUpdateMemberDataResult ericResult = new EricUpdateMemberDataResult();
		ericResult.errorcode = errorcode;
		ericResult.datetime = datetime;

		return ericResult;
	}
}
