/*
 * Sends a set of files as one multipart/form-data POST to the server action picked by a type
 * index, with the login token in a header, and reports the outcome as an int code. The whole body,
 * each file's bytes included, is built in memory before the request. On HTTP 200 the reply's JSON
 * "error" field is the result.
 */
package com.example.timemarket.utils;

import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.bean.UploadFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {

	/**
	 * The value uploadFiles returns when the reply's error field says success.
	 */
	public static final int CODE_SUCCESS = 0;

	/** 按类型的上传地址：0 相册，1 头像，2 实名认证照片，3 认证视频 */
	private static final String[] ACTIONS = { "upload_album", "upload_avatar", "upload_rnamephoto", "upload_video" };

	/**
	 * Separates the parts; it must match the boundary named in the Content-Type set below, and the
	 * last part ends with it plus "--".
	 */
	private static final String BOUNDARY = "----TimeMarketFormBoundary";

	/**
	 * 每个文件一段 images[index]；文件为空表示删除该位置。返回服务器的 error 码，HTTP 失败时返回 HTTP 状态码。
	 */
	public static int uploadFiles(UploadFile[] files, int type) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part's header takes its field name from the file's index, plus file name, flag and
		// content type; a file with no data still sends a header and an empty body.
		for (UploadFile file : files) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ file.buildFieldName(file.getIndex()) + "\"; filename=\"" + file.getFileName()
					+ "\"; flag=\"" + file.getFlag() + "\"\r\nContent-Type: " + file.getContentType()
					+ "\r\n\r\n").getBytes("UTF-8"));
			if (file.getFile() != null) {
				InputStream in = new FileInputStream(file.getFile());
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					body.write(buffer, 0, count);
				}
				in.close();
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

		// type must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException before
		// anything is sent.
		HttpPost post = new HttpPost(ErrorMessages.getUrl(ACTIONS[type]));
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
		post.setEntity(entity);
		post.setHeader("Token", LoginActivity.token);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			String content = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status != 200) {
				return status;
			}
			return new JSONObject(content).getInt("error");
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			// Runs on every path, including when the body is not JSON and the JSONException goes
			// out as an IOException.
			client.getConnectionManager().shutdown();
		}
	}
}
