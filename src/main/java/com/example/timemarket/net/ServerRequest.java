/*
 * Static entry points to the network layer. Uploads pass straight to FileUploader. JSON calls look
 * up the endpoint URL for the type name with ErrorMessages.getUrl, then POST or GET the object
 * through HttpUtils. An IOException from either reaches the caller.
 */
package com.example.timemarket.net;

import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.image.HttpUtils;
import com.example.timemarket.utils.ErrorMessages;
import com.example.timemarket.utils.FileUploader;

import java.io.IOException;

import org.json.JSONObject;

public class ServerRequest {
	
	public static int uploadFiles(UploadFile[] files, int type)
			throws IOException {
		return FileUploader.uploadFiles(files, type);
	}
	
	public static JSONObject postRequest(JSONObject obj, String type)
			throws IOException {
		return HttpUtils.postJson(ErrorMessages.getUrl(type), obj);
	}
	
	public static JSONObject getRequest(JSONObject obj, String type)
			throws IOException {
		return HttpUtils.getJson(ErrorMessages.getUrl(type), obj);
	}
}
