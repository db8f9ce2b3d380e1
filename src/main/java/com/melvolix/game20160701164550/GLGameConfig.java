/*
 * Reads gameConfig.json from the assets once, at construction, taking gameId and an optional data
 * package URL override. Any read or parse error is logged and leaves both fields null.
 */
package com.melvolix.game20160701164550;

import android.content.res.AssetManager;

import org.json.JSONObject;

/**
 * Assets内的游戏配置
 */
public class GLGameConfig {

	public static final String kAssetFileName_GameConfig = "gameConfig.json";

	public String gameId = null;

	//可为空，不为空时替换游戏信息中的数据包地址
	public String gameDataPackageURL = null;

	public GLGameConfig(AssetManager assetManager) {
		try {
			JSONObject gameConfig = new JSONObject(GSBaseData.readTextFromStream(assetManager.open(kAssetFileName_GameConfig)));
			gameId = gameConfig.optString("gameId", null);
			gameDataPackageURL = gameConfig.optString("gameDataPackageURL", null);
		}
		catch (Exception e) {
			GSBaseLog.error("读取游戏配置出错:\n" + e.toString());
		}
	}

}//end GLGameConfig;
