/*
 * Builds fixed file paths from a Context. The page template and its icon go under the internal
 * cache dir. Per-game APK and data zip names go under the external cache dir and are keyed by
 * GLGameInfo id.
 */
package com.melvolix.game20160701164550;

import android.content.Context;

import java.io.File;

/**
 * 缓存文件路径
 */
public class GLCache {

	//模板文件，游戏图标在它旁边的 image/gameIcon.png
	public final String kCacheFilePath_MainActivityTemplate;

	public final String kCacheFilePath_MainActivityTemplate_GameIcon;

	//游戏文件缓存在外存，安装器才能读取APK
	protected File _gameFilesCacheDir = null;

	public GLCache(Context context) {
		File templateDir = new File(context.getCacheDir(), "template");
		kCacheFilePath_MainActivityTemplate = new File(templateDir, "index.html").getPath();
		kCacheFilePath_MainActivityTemplate_GameIcon = new File(templateDir, "image/gameIcon.png").getPath();
		// Per-game names vary only with gameInfo.id, so id "7" gives game_7.apk and gameData_7.zip
		// in this directory.
		_gameFilesCacheDir = context.getExternalCacheDir();
	}

	public String getGameAPKCacheFilePathWithGameInfo(GLGameInfo gameInfo) {
		return new File(_gameFilesCacheDir, "game_" + gameInfo.id + ".apk").getPath();
	}

	public String getGameDataCacheFilePathWithGameInfo(GLGameInfo gameInfo) {
		return new File(_gameFilesCacheDir, "gameData_" + gameInfo.id + ".zip").getPath();
	}

}//end GLCache;
