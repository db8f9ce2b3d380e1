/*
 * Streams a URL to a file on a worker thread. It reports progress with a GSBaseHTTPResponse, then
 * completed or failed, all through didReport. stopDownload sets a flag that ends the copy loop,
 * and under the same lock as didReport it removes queued messages, so once it returns the handler
 * gets nothing more. Each download call replaces the stored handler.
 */
package com.melvolix.game20160701164550;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 后台下载文件，报告 progress（msg.obj 为 GSBaseHTTPResponse）、completed 或 failed
 */
public class GSBaseHTTPDownloader extends GSBaseHTTPConnector {

	protected Handler _handler = null;

	protected volatile boolean _isStopped = false;

	public void downloadFromURLWithHandler(final String url, final String filePath, Handler handler) {
		_handler = handler;
		Thread downloadThread = new Thread() {
			@Override
			public void run() {
				super.run();
				kConnectionState downloadState = kConnectionState.failed;
				try {
					HttpURLConnection connection = openConnection(url, "GET");
					// Content-Length, which is -1 when the server omits it; in that case no
					// progress is reported, only the final state.
					long totalBytesCount = connection.getContentLength();
					File objectFile = new File(filePath);
					objectFile.getParentFile().mkdirs();
					InputStream downloadReadStream = connection.getInputStream();
					FileOutputStream downloadWriteStream = new FileOutputStream(objectFile);
					long bytesCountWrited = 0;
					float downloadProgress = 0;
					byte[] bytesBuffer = new byte[8192];
					int bytesCountReaded = downloadReadStream.read(bytesBuffer);
					// Checking _isStopped on each pass lets stopDownload end the copy after the
					// current buffer; didReport then drops the final state.
					while (bytesCountReaded > 0 && _isStopped == false) {
						downloadWriteStream.write(bytesBuffer, 0, bytesCountReaded);
						bytesCountWrited += bytesCountReaded;
						//报告进度
						if (totalBytesCount > 0) {
							float newDownloadProgress = (float)bytesCountWrited / (float)totalBytesCount;
							// With a 1,000,000-byte file and 8192-byte reads, a report goes out
							// every second read (16,384 > 10,000), plus one at exactly 1.0.
							if (newDownloadProgress == 1.0f || newDownloadProgress - downloadProgress > 0.01) {
								downloadProgress = newDownloadProgress;
								didReport(kConnectionState.progress, new GSBaseHTTPResponse(url, downloadProgress, filePath));
							}
						}
						bytesCountReaded = downloadReadStream.read(bytesBuffer);
					}//end while;
					downloadWriteStream.close();
					downloadReadStream.close();
					connection.disconnect();
					downloadState = kConnectionState.completed;
				}
				catch (Exception e) {
					GSBaseLog.error("下载文件出错:\n" + e.toString());
				}
				didReport(downloadState, null);
			}
		};
		downloadThread.start();
	}//end downloadFromURLWithHandler;

	/**
	 * Synchronized with stopDownload, so a message can't be queued after stopDownload has removed
	 * the pending ones.
	 */
	protected synchronized void didReport(kConnectionState connectionState, Object obj) {
		if (_isStopped == false) {
			Message msg = new Message();
			msg.what = connectionState.value();
			msg.obj = obj;
			_handler.sendMessage(msg);
		}
	}

	/**
	 * 停止下载，之后（包括还未处理的消息）不再报告
	 */
	public synchronized void stopDownload() {
		_isStopped = true;
		if (_handler != null) {
			_handler.removeCallbacksAndMessages(null);
		}
	}

}//end GSBaseHTTPDownloader;
