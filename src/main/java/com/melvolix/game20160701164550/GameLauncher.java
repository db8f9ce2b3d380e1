/*
 * Application startup. It sets GSBaseData.kServerURL from a string resource, builds the shared
 * GLCache, and copies the page template from the assets to the cache path so it can load as a
 * local file. Server fetches prefix kServerURL, so this must run before any of them.
 */
package com.melvolix.game20160701164550;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

public class GameLauncher extends Application {

	public final String kAssetFileName_MainActivityTemplate = "template/index.html";

	public GLCache cache = null;

	@Override
	public void onCreate() {
		super.onCreate();

		//信息服务器地址
		GSBaseData.kServerURL = getString(R.string.infoServerURL);

		cache = new GLCache(this);

		//把模板文件从Assets拷贝到缓存目录
		try {
			String template = GSBaseData.readTextFromStream(getAssets().open(kAssetFileName_MainActivityTemplate));
			File objectTemplateFile = new File(cache.kCacheFilePath_MainActivityTemplate);
			// The template dir may not exist yet in a fresh cache.
			objectTemplateFile.getParentFile().mkdirs();
			FileOutputStream templateWriteStream = new FileOutputStream(objectTemplateFile);
			templateWriteStream.write(template.getBytes("UTF-8"));
			templateWriteStream.close();
		}
		catch (Exception e) {
			GSBaseLog.error("拷贝模板文件出错:\n" + e.toString());
		}
	}//end onCreate;

}//end GameLauncher;
