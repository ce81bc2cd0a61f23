/*
 * Maps one download entry to an EricIndexDownloadResult. It copies folder, fileSize, fileType and
 * fileUrl as strings read through PasswordValidator.getString.
 */
package com.norvivel.baby.http.api.response.deserializer;

import com.norvivel.baby.http.api.response.EricIndexDownloadResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import util.PasswordValidator;

/**
 * 首页下载文件 反序列化操作
 * 
 *
 */
public class EricIndexDownloadResultDeserializer implements
		JsonDeserializer<EricIndexDownloadResult> {
	@Override
	public EricIndexDownloadResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		JsonObject jsonObject = json.getAsJsonObject();

		String folder = PasswordValidator.getString(jsonObject, "folder");
		// fileSize is kept as a string, so a caller that compares sizes must parse it first.
		String fileSize = PasswordValidator.getString(jsonObject, "fileSize");
		String fileType = PasswordValidator.getString(jsonObject, "fileType");
		String fileUrl = PasswordValidator.getString(jsonObject, "fileUrl");

		EricIndexDownloadResult result = new EricIndexDownloadResult();
		result.folder = folder;
		result.fileSize = fileSize;
		result.fileType = fileType;
		result.fileUrl = fileUrl;

		return result;
	}
}
