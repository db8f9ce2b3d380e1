/*
 * Asks a URL's size with a HEAD request on a worker thread and sends it as msg.what of an empty
 * message, so the handler reads the byte count from what. Errors and a missing Content-Length both
 * give 0.
 */
package com.melvolix.game20160701164550;

import android.os.Handler;

import java.net.HttpURLConnection;

/**
 * 获取URL文件大小（HTTP HEAD），以 msg.what 报告字节数，取不到时为 0
 */
public class GSBaseHTTPFileSizeGetter extends GSBaseHTTPConnector {

	public void getFileSizeFromURLWithHandler(final String url, final Handler handler) {
		Thread getFileSizeThread = new Thread() {
			@Override
			public void run() {
				super.run();
				int fileSize = 0;
				try {
					HttpURLConnection connection = openConnection(url, "HEAD");
					// getContentLength is -1 when the header is absent, and that is clamped to 0.
					fileSize = Math.max(connection.getContentLength(), 0);
					connection.disconnect();
				}
				catch (Exception e) {
					GSBaseLog.error("获取文件大小出错:\n" + e.toString());
				}
				handler.sendEmptyMessage(fileSize);
			}
		};
		getFileSizeThread.start();
	}//end getFileSizeFromURLWithHandler;

}//end GSBaseHTTPFileSizeGetter;
