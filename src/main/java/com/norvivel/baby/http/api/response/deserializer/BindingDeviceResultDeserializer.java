/*
 * Converts one JSON object into a BindingDeviceResult. It reads the devicesNo, devicesNM and
 * devicesThis members through PasswordValidator.getString and copies each value onto a new result
 * object, which it then returns.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 绑定设备 反序列化操作
 */
public class BindingDeviceResultDeserializer implements JsonDeserializer<BindingDeviceResult> {

	@Override
	public BindingDeviceResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// getAsJsonObject throws IllegalStateException when the element is an array or primitive,
		// so a malformed payload fails here before any field is read.
		JsonObject jsonObject = json.getAsJsonObject();

		// 设备编号
		String devicesNo = PasswordValidator.getString(jsonObject, "devicesNo");
		// 设备名称
		String devicesNM = PasswordValidator.getString(jsonObject, "devicesNM");
		String devicesThis = PasswordValidator.getString(jsonObject, "devicesThis");

		BindingDeviceResult result = new BindingDeviceResult();
		result.devicesNo = devicesNo;
		result.devicesNM = devicesNM;
		result.devicesThis = devicesThis;
		return result;
	}
}
