/*
 * Opens an HttpURLConnection with the given method and turns any status outside 200..299 into an
 * IOException, so callers only ever receive success bodies. Subclasses share kConnectionState as
 * their message codes.
 */
package com.melvolix.game20160701164550;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP连接，连接状态以 msg.what（kConnectionState）报告给 Handler
 */
public class GSBaseHTTPConnector {

	public enum kConnectionState {
		progress,//进行中
		completed,//成功完成
		failed,//失败
		;

		public int value() {
			return ordinal();
		}

		public static kConnectionState valueOf(int value) {
			return values()[value];
		}
	}

	/**
	 * 打开连接，服务器返回错误时抛出异常
	 */
	public static HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setRequestMethod(method);
		// getResponseCode sends the request. A 404, for example, disconnects and throws "GET
		// <url>: HTTP 404".
		int responseCode = connection.getResponseCode();
		if (responseCode < 200 || responseCode >= 300) {
			connection.disconnect();
			throw new IOException(method + " " + url + ": HTTP " + responseCode);
		}
		return connection;
	}

}//end GSBaseHTTPConnector;
