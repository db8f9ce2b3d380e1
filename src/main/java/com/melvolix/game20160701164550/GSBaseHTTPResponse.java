/*
 * Value object sent as msg.obj with each download progress report. It holds the source URL, the
 * fraction done from 0 to 1, and the target file path.
 */
package com.melvolix.game20160701164550;

/**
 * HTTP连接进行中报告的内容
 */
public class GSBaseHTTPResponse {

	public String url = null;

	//下载进度 0..1
	public float downloadProgress = 0;

	public String filePath = null;

	public GSBaseHTTPResponse(String url, float downloadProgress, String filePath) {
		this.url = url;
		this.downloadProgress = downloadProgress;
		this.filePath = filePath;
	}

}//end GSBaseHTTPResponse;
