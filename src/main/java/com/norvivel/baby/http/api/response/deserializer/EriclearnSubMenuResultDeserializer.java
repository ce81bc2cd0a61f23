/*
 * Turns the submenu response JSON into an EriclearnSubMenuResult holding a datetime and four
 * sections, DVD, CD, Record and Focus, all read from the "ymSubmenu" object. Each section is
 * handled the same way: its "name" string is read through PasswordValidator.getString, and its
 * "submenu" array is handed back to the Gson context, which builds the typed sub-result array with
 * whatever adapter the Gson instance holds for that element type. The four section objects are
 * created up front and attached at the end, so a returned result always has all of them.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EriclearnSubMenuCDResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuRecordResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuRecordSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * サブメニューレスポンスDeserializer
 */
public class EriclearnSubMenuResultDeserializer implements JsonDeserializer<EriclearnSubMenuResult> {
    @Override
    public EriclearnSubMenuResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        // JsonObject.get returns null for an absent member, so a missing "datetime" makes
        // getAsString throw a NullPointerException and the whole parse aborts instead of yielding
        // a result without a date.
        String datetime = jsonObject.get("datetime").getAsString();

        EriclearnSubMenuResult result = new EriclearnSubMenuResult();
        EriclearnSubMenuDVDResult dvdResult = new EriclearnSubMenuDVDResult();
        EriclearnSubMenuCDResult cdResult = new EriclearnSubMenuCDResult();
        EriclearnSubMenuRecordResult recordResult = new EriclearnSubMenuRecordResult();
        EriclearnSubMenuFocusResult focusResult = new EriclearnSubMenuFocusResult();

        result.datetime = datetime;

        JsonObject ymSubmenuObject = jsonObject.get("ymSubmenu").getAsJsonObject();

        // All four keys must be present and hold objects: an absent key makes get return null and
        // the chained call throws, while a JSON null or a non-object value makes getAsJsonObject
        // throw IllegalStateException.
        JsonObject dvdObject = ymSubmenuObject.get("dvd").getAsJsonObject();
        JsonObject cdObject = ymSubmenuObject.get("cd").getAsJsonObject();
        JsonObject recordObject = ymSubmenuObject.get("record").getAsJsonObject();
        JsonObject focusObject = ymSubmenuObject.get("focus").getAsJsonObject();

        EriclearnSubMenuDVDSubResult[] subDVDArray;
        EriclearnSubMenuCDSubResult[] subCDArray;
        EriclearnSubMenuRecordSubResult[] subRecordArray;
        EriclearnSubMenuFocusSubResult[] subFocusArray;

        if (dvdObject != null) {
            dvdResult.name = PasswordValidator.getString(dvdObject, "name");

            // Only an absent "submenu" key skips this branch; the section then keeps the submenu
            // value it was constructed with, while its name is still filled.
            if (dvdObject.get("submenu") != null) {
                subDVDArray = context.deserialize(dvdObject.get("submenu"), EriclearnSubMenuDVDSubResult[].class);
                dvdResult.submenu = subDVDArray;
            }
        }

        if (cdObject != null) {
            cdResult.name = PasswordValidator.getString(cdObject, "name");

            if (cdObject.get("submenu") != null) {
                subCDArray = context.deserialize(cdObject.get("submenu"), EriclearnSubMenuCDSubResult[].class);
                cdResult.submenu = subCDArray;
            }
        }

        if (recordObject != null) {
            recordResult.name = PasswordValidator.getString(recordObject, "name");

            if (recordObject.get("submenu") != null) {
                subRecordArray = context.deserialize(recordObject.get("submenu"), EriclearnSubMenuRecordSubResult[].class);
                recordResult.submenu = subRecordArray;
            }
        }

        if (focusObject != null) {
            focusResult.name = PasswordValidator.getString(focusObject, "name");

            if (focusObject.get("submenu") != null) {
                subFocusArray = context.deserialize(focusObject.get("submenu"), EriclearnSubMenuFocusSubResult[].class);
                focusResult.submenu = subFocusArray;
            }
        }

        // Sections are attached even when their submenu branch was skipped, so a caller must
        // inspect each section's submenu rather than just the section itself.
        result.DVD = dvdResult;
        result.CD = cdResult;
        result.Record = recordResult;
        result.Focus = focusResult;

        return result;
    }
}
