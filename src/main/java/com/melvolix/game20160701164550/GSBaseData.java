/*
 * Base class for records loaded from the info server. getDataWithHandler fetches kServerURL plus
 * the subclass's getDataPath on a new thread and passes the text to the subclass's didParseData.
 * It then sends one empty message carrying the kOperateDataState ordinal. kServerURL must be set
 * before any fetch, and because fields are parsed on the worker thread they should be read only
 * after that message arrives.
 */
package com.melvolix.game20160701164550;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 后台获取的数据，获取结果以 msg.what（kOperateDataState）报告给 Handler
 */
public class GSBaseData {

	//信息服务器地址，GameLauncher 启动时从资源读取
	public static String kServerURL = null;

	/**
	 * The ordinal is the message code: completed 0, failed 1.
	 */
	public enum kOperateDataState {
		completed,//获取成功
		failed,//获取失败
		;

		public int value() {
			return ordinal();
		}

		public static kOperateDataState valueOf(int value) {
			return values()[value];
		}
	}

	/**
	 * 从信息服务器获取数据
	 */
	public void getDataWithHandler(final Handler handler) {
		Thread getDataThread = new Thread() {
			@Override
			public void run() {
				super.run();
				kOperateDataState getDataState = kOperateDataState.failed;
				try {
					HttpURLConnection connection = GSBaseHTTPConnector.openConnection(kServerURL + getDataPath(), "GET");
					didParseData(readTextFromStream(connection.getInputStream()));
					connection.disconnect();
					// Set only after parsing succeeds, so a parse exception also reports failed.
					getDataState = kOperateDataState.completed;
				}
				catch (Exception e) {
					GSBaseLog.error("获取数据出错:\n" + e.toString());
				}
				handler.sendEmptyMessage(getDataState.value());
			}
		};
		getDataThread.start();
	}//end getDataWithHandler;

	/**
	 * 数据在信息服务器上的路径
	 */
	protected String getDataPath() {
		return "";
	}

	/**
	 * 解析获取的数据
	 */
	protected void didParseData(String dataText) throws Exception {
	}

	/**
	 * Reads the stream to its end, closes it, and decodes the bytes as UTF-8.
	 */
	public static String readTextFromStream(InputStream readStream) throws IOException {
		ByteArrayOutputStream textStream = new ByteArrayOutputStream();
		byte[] bytesBuffer = new byte[8192];
		int bytesCountReaded = readStream.read(bytesBuffer);
		while (bytesCountReaded > 0) {
			textStream.write(bytesBuffer, 0, bytesCountReaded);
			bytesCountReaded = readStream.read(bytesBuffer);
		}//end while;
		readStream.close();
		return textStream.toString("UTF-8");
	}

}//end GSBaseData;
