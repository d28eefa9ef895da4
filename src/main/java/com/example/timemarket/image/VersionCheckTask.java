/*
 * Fetches update information over HTTP on a background thread and parses the XML body into the
 * checker's updateInfo. It then posts a status code to the checker's handler: 10 on success, 11 to
 * 15 for the kinds of failure.
 */
package com.example.timemarket.image;

import android.os.Message;

import com.example.timemarket.utils.ErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

class VersionCheckTask implements Runnable {
	final VersionChecker checker;

	VersionCheckTask(VersionChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		HttpURLConnection conn = null;
		try {
			String path = ErrorMessages.getUrl("checkVersion");
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			// Only status 200 is parsed; any other status becomes code 11 without the body being
			// read.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				// updateInfo is written before code 10 is sent, so the handler can read it when
				// that message arrives.
				checker.updateInfo = UpdateInfoParser.parse(is);
				msg.what = 10; // 升级信息获取成功了
				checker.handler.sendMessage(msg);
			} else {
				msg.what = 11; // 返回的状态码不正确
				checker.handler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			// MalformedURLException and ProtocolException are subclasses of IOException, so they
			// are caught first and code 14 covers the remaining I/O failures.
			e.printStackTrace();
			msg.what = 12; // URL不正确
			checker.handler.sendMessage(msg);

		} catch (ProtocolException e) {
			msg.what = 13; // 协议不支持
			checker.handler.sendMessage(msg);
			e.printStackTrace();

		} catch (IOException e) {
			msg.what = 14; // I/O错误，一般是网络连接不可用
			checker.handler.sendMessage(msg);
			e.printStackTrace();

		} catch (XmlPullParserException e) {
			msg.what = 15; // XML解析出错
			checker.handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect(); // 同时关闭输入流
		}
	}
}
