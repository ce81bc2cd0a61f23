/*
 * Builds an EriclearnSubMenuRecordSubResult from one record submenu entry. Four scalar members are
 * read as strings through PasswordValidator.getString. Four optional arrays are then deserialized
 * through the context into the dvd, cd, focus and child-news record element types. Each array is
 * checked only for presence: an empty array gives a field array of length 0, while an absent one
 * leaves the field unassigned. The YMary deserializer instead skips empty arrays as well.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnRecordcddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordchildnewsdataResult;
import com.norvivel.baby.http.api.response.EriclearnRecorddvddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordfocusdataResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuRecordSubResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

public class EriclearnSubMenuRecordSubResultDeserializer implements 
	JsonDeserializer<EriclearnSubMenuRecordSubResult> {
	@Override
	public EriclearnSubMenuRecordSubResult deserialize(JsonElement json, Type typeOfT, 
			JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		
		String sort = PasswordValidator.getString(root, "sort");
		String name = PasswordValidator.getString(root, "name");
		// goldtotal and parentslike are copied as strings, and nothing here checks goldtotal
		// against the gold values of the individual records.
		String goldtotal = PasswordValidator.getString(root, "goldtotal");
		String parentslike = PasswordValidator.getString(root, "parentslike");
		
		EriclearnSubMenuRecordSubResult ericlearnSubMenuRecordSubResult = new EriclearnSubMenuRecordSubResult();
		ericlearnSubMenuRecordSubResult.sort = sort;
		ericlearnSubMenuRecordSubResult.name = name;
		ericlearnSubMenuRecordSubResult.goldtotal = goldtotal;
		ericlearnSubMenuRecordSubResult.parentslike = parentslike;
		
		// The elements of each array are built by whatever deserializer Gson has for the element
		// class, and the four blocks are independent, so their order does not matter.
		if (root.get("recorddvddata") != null) {
			ericlearnSubMenuRecordSubResult.recorddvddata = 
					context.deserialize(root.get("recorddvddata"), EriclearnRecorddvddataResult[].class);
		}
		
		if (root.get("recordcddata") != null) {
			ericlearnSubMenuRecordSubResult.recordcddata = 
					context.deserialize(root.get("recordcddata"), EriclearnRecordcddataResult[].class);
		}
		
		if (root.get("recordfocusdata") != null) {
			ericlearnSubMenuRecordSubResult.recordfocusdata = 
					context.deserialize(root.get("recordfocusdata"), EriclearnRecordfocusdataResult[].class);
		}
		
		if (root.get("recordchildnewsdata") != null) {
			ericlearnSubMenuRecordSubResult.recordchildnewsdata = 
					context.deserialize(root.get("recordchildnewsdata"), EriclearnRecordchildnewsdataResult[].class);
		}
		
		return ericlearnSubMenuRecordSubResult;
	}
}
