/*
 * Sends HTTP requests built from JSON parameters and turns the replies into JSONObjects. postJson
 * sends the parameters as a body, and getJson sends them as a URL-encoded query string built by
 * buildQueryString; both read the reply with readStream. Each call builds its own client with
 * 15-second timeouts and shuts its connection manager down in finally. Status and empty-body cases
 * come back as marker keys in the returned object, while exceptions are rethrown unchecked.
 */
package com.example.timemarket.image;

import android.util.Log;

import com.example.timemarket.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;

import lombok.Lombok;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * Reads to the end of the stream, closes it, and decodes it with the platform default charset.
	 * A null stream gives null.
	 */
	private static String readStream(InputStream stream) throws IOException {
		String content = null;
		if (stream != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int count = 0;
			while ((count = stream.read(bytes)) != -1) {
				output.write(bytes, 0, count);
			}
			stream.close();
			content = new String(output.toByteArray());
		}
		return content;
	}

	private static String buildQueryString(JSONObject jsonParams) throws JSONException, IOException{

		StringBuffer buf = new StringBuffer();

		Iterator iterator = jsonParams.keys();
		while(iterator.hasNext()){
			String key = String.valueOf(iterator.next());
			Object value = jsonParams.get(key);
			// Non-string values such as 3 or true are sent as their string forms "3" and "true".
			String strValue = value.getClass() == String.class ? value.toString() : String.valueOf(value);

			buf.append(URLEncoder.encode(key, "utf8")).append("=").append(URLEncoder.encode(strValue, "utf8")).append("&");
		}

		// Drops the trailing "&". With no keys, deleteCharAt(-1) throws, so callers must skip
		// empty parameters. Keys and values are URL-encoded as UTF-8.
		return buf.deleteCharAt(buf.length() - 1).toString();
	}


	/**
	 * 发送POST请求
	 *
	 * @param url        请求地址
	 * @param jsonParams JSON格式的请求参数
	 * @return JSON格式的响应
	 */
	public static JSONObject postJson(String url, JSONObject jsonParams) {

		// Starts as an empty object, which is what the caller gets when a 200 reply has a
		// one-character body.
		JSONObject result = new JSONObject();

		HttpPost post = new HttpPost(url);
		HttpResponse response = null;

		HttpEntity entity = null;

		// Both the connect and read timeouts are 15 seconds. A new client and connection manager
		// are built on every call and shut down at its end.
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);

		SchemeRegistry schreg = new SchemeRegistry();
		schreg.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
		schreg.register(new Scheme("https",SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schreg);
		HttpClient client = new DefaultHttpClient(cm, httpParams);

		try {
			// The JSON text itself is URL-encoded as the body, under a JSON content type: for
			// example, {"a":1} is sent as %7B%22a%22%3A1%7D.
			post.setEntity(new StringEntity(URLEncoder.encode(jsonParams.toString(),"utf8")));
			post.setHeader("Content-Type", "application/json;charset=utf-8");
			// The token is read from the static LoginActivity.token at send time.
			post.setHeader("Token",LoginActivity.token);

			post.setParams(httpParams);

			response = client.execute(post);

			StatusLine status = response.getStatusLine();
			// Only 200 replies are parsed. Any other status yields an object holding just the
			// sendfail key.
			if (status != null && status.getStatusCode() == HttpStatus.SC_OK) {
				if((entity = response.getEntity()) != null) {
					String content = readStream(entity.getContent());
					// A body of exactly one character is skipped and leaves result empty. Any
					// other body must be valid JSON, or JSONException is thrown.
					if (content != null && content.length() != 1) {
						Log.e("content",content);

						result = new JSONObject(content);
					}
				} else {
					// nulldata marks a 200 reply that has no entity.
					result.put("nulldata","没有返回相关数据");
				}
			} else {

				result.put("sendfail", "发送失败，可能服务器忙，请稍后再试");
				Log.d("error,code", status.getReasonPhrase() + "," + status.getStatusCode());
			}
			return result;
		} catch(Throwable e) {
			// sneakyThrow rethrows the original exception, checked or not, without declaring it,
			// so network and JSON errors reach the caller unchanged.
			throw Lombok.sneakyThrow(e);
		} finally {
			// Runs on success and on failure, closing the connections that this call's manager
			// opened.
			cm.shutdown();
		}
	}

	public static JSONObject getJson(String url, JSONObject jsonParams) {

		JSONObject result = new JSONObject();

		HttpResponse response = null;

		HttpEntity entity = null;

		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);

		SchemeRegistry schreg = new SchemeRegistry();
		schreg.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
		schreg.register(new Scheme("https",SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schreg);
		HttpClient client = new DefaultHttpClient(cm, httpParams);

		try {
			// An empty parameter object sends the bare url, which keeps buildQueryString from ever
			// seeing zero keys.
			if (jsonParams.length() != 0 ) {
				url += "?" + buildQueryString(jsonParams);
			}
			Log.d("url",url);

			HttpGet get = new HttpGet(url);

			// add header
			get.addHeader("Authorization", "your token ");
			get.addHeader("Content-Type", "application/json;charset=utf-8");
			get.addHeader("User-Agent", "your agent");
			// Fixed Authorization and User-Agent headers go out along with the current
			// LoginActivity.token.
			get.addHeader("Token",LoginActivity.token);

			response = client.execute(get);

			StatusLine status = response.getStatusLine();
			if (status != null && status.getStatusCode() == HttpStatus.SC_OK) {
				if((entity = response.getEntity()) != null) {
					String content = readStream(entity.getContent());
					// The same one-character and JSON rules as in postJson apply here.
					if (content != null && content.length() != 1) {
						result = new JSONObject(content);
						Log.e("success",result.toString());
					}
				} else {
					result.put("nulldata","没有返回相关数据");
				}
			} else {

				result.put("sendfail", "发送失败，可能服务器忙，请稍后再试");
				Log.d("error,code", status.getReasonPhrase() + "," + status.getStatusCode());
			}
			return result;
		} catch(Throwable e) {
			throw Lombok.sneakyThrow(e);
		} finally {
			cm.shutdown();
		}
	}

}
