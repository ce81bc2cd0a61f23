/*
 * Builds the member-data response: thirteen top-level strings, from errorcode and datetime to the
 * push settings, audio and about, are first read into locals through PasswordValidator.getString
 * and then copied onto a new MemberDataResult. The "devices" and "child" arrays are then converted
 * by the Gson context into BindingDeviceResult and ChildDataResult arrays when their keys are
 * present.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.ChildDataResult;
import com.norvivel.baby.http.api.response.MemberDataResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 会員情報読み取りレスポンスDeserializer
 */
public class MemberDataResultDeserializer implements JsonDeserializer<MemberDataResult> {

    @Override
    public MemberDataResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        // A new string member needs both a read in this block and an assignment in the block
        // below; the two blocks list the members in the same order.
        String errorcode = PasswordValidator.getString(jsonObject, "errorcode");
        String datetime = PasswordValidator.getString(jsonObject, "datetime");
        String no = PasswordValidator.getString(jsonObject, "no");
        String pw = PasswordValidator.getString(jsonObject, "pw");
        String email = PasswordValidator.getString(jsonObject, "email");
        String mobile = PasswordValidator.getString(jsonObject, "mobile");
        String pushchild = PasswordValidator.getString(jsonObject, "pushchild");
        String pushparent = PasswordValidator.getString(jsonObject, "pushparent");
        String pushofficial = PasswordValidator.getString(jsonObject, "pushofficial");
        String pushnewunit = PasswordValidator.getString(jsonObject, "pushnewunit");
        String pushsolution = PasswordValidator.getString(jsonObject, "pushsolution");
        String audio = PasswordValidator.getString(jsonObject, "audio");
        String about = PasswordValidator.getString(jsonObject, "about");

        MemberDataResult result = new MemberDataResult();
        result.errorcode = errorcode;
        result.datetime = datetime;
        result.no = no;
        result.pw = pw;
        result.email = email;
        result.mobile = mobile;
        result.pushchild = pushchild;
        result.pushparent = pushparent;
        result.pushofficial = pushofficial;
        result.pushnewunit = pushnewunit;
        result.pushsolution = pushsolution;
        result.audio = audio;
        result.about = about;

        BindingDeviceResult[] devices;
        // Only an absent key skips the conversion; the field then keeps the value MemberDataResult
        // was constructed with.
        if (jsonObject.get("devices") != null) {
            devices = context.deserialize(jsonObject.get("devices"), BindingDeviceResult[].class);
            result.devices = devices;
        }

        ChildDataResult[] child;
        if (jsonObject.get("child") != null) {
            // Gson converts the elements of "child" one by one, so the resulting array keeps the
            // length and order of the JSON array.
            child = context.deserialize(jsonObject.get("child"), ChildDataResult[].class);
            result.child = child;
        }

        return result;
    }
}
