/*
 * Builds the login response: eight top-level strings such as token, coin and bgimgurl are read
 * through PasswordValidator.getString. The "devices", "datalist", "defaultAnimate", "popup" and
 * "settingbtn" arrays are then each converted by the Gson context when their key is present. Once
 * the arrays exist, every item in the two EricActiveArrayResult lists is given the top-level
 * background values, so each item carries them itself.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.norvivel.baby.http.api.response.EricActivePopViewResult;
import com.norvivel.baby.http.api.response.EricSettingButtonResult;
import com.norvivel.baby.http.api.response.LoginResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * ログインレスポンス Deserializer
 */
public class LoginResultDeserializer implements JsonDeserializer<LoginResult> {

    @Override
    public LoginResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        LoginResult result = new LoginResult();

        result.token = PasswordValidator.getString(jsonObject, "token");
        result.benesseid = PasswordValidator.getString(jsonObject, "benesseid");
        result.errorcode = PasswordValidator.getString(jsonObject, "errorcode");
        result.coin = PasswordValidator.getString(jsonObject, "coin");
        result.devicesqt = PasswordValidator.getString(jsonObject, "devicesqt");
        result.folder = PasswordValidator.getString(jsonObject, "folder");
        result.datetime = PasswordValidator.getString(jsonObject, "datetime");
        result.bgimgurl = PasswordValidator.getString(jsonObject, "bgimgurl");

        BindingDeviceResult[] devices;
        // BindingDeviceResult is the same element type the member-data response uses for its
        // "devices" array.
        if(jsonObject.get("devices") != null) {
            devices = context.deserialize(jsonObject.get("devices"), BindingDeviceResult[].class);
            result.devices = devices;
        }

        EricActiveArrayResult[] items;
        if(jsonObject.get("datalist") != null) {
            items = context.deserialize(jsonObject.get("datalist"), EricActiveArrayResult[].class);
            result.datalist = items;
        }
        if(jsonObject.get("defaultAnimate") != null) {
            // items is reused here; datalist has already been stored on result, so reassigning the
            // local to the "defaultAnimate" array leaves result.datalist untouched, and both lists
            // share one element type.
            items = context.deserialize(jsonObject.get("defaultAnimate"), EricActiveArrayResult[].class);
            result.defaultAnimate = items;
        }

        EricActivePopViewResult[] popArrays;
        // Like the other arrays, popup is assigned only when its key exists, so when the response
        // omits it the field keeps the value LoginResult was constructed with.
        if(jsonObject.get("popup") != null) {
            popArrays = context.deserialize(jsonObject.get("popup"), EricActivePopViewResult[].class);
            result.popup = popArrays;
        }

        EricSettingButtonResult[] settingbtnArrays;
        if(jsonObject.get("settingbtn") != null) {
            settingbtnArrays = context.deserialize(jsonObject.get("settingbtn"), EricSettingButtonResult[].class);
            result.settingbtn = settingbtnArrays;
        }

        // These loops must run after both arrays are deserialized and after bgimgurl is read,
        // because they copy those top-level values into each item. "bgimg" comes from the
        // top-level object, not the item, so every item ends up with the same value.
        // Each loop runs only when its array is non-null.
        if (result.datalist != null) {
            for (EricActiveArrayResult data : result.datalist) {
                data.bgimg = PasswordValidator.getString(jsonObject, "bgimg");
                data.bgimgurl = result.bgimgurl;
            }
        }
        if (result.defaultAnimate != null) {
            for (EricActiveArrayResult data : result.defaultAnimate) {
                // Items in defaultAnimate receive the same pair of values as those in datalist, so
                // any change to what is copied belongs in both loops to keep the two lists
                // consistent.
                data.bgimg = PasswordValidator.getString(jsonObject, "bgimg");
                data.bgimgurl = result.bgimgurl;
            }
        }
        return result;
    }
}
