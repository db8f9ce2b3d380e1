/*
 * Builds the game record from gameInfo.json in the assets, using GLGameInfo's parser. Because
 * super(null) starts id at null, the record is valid only when the file itself supplies both id
 * and name; a missing file also makes it invalid.
 */
package com.melvolix.game20160701164550;

import android.content.res.AssetManager;

/**
 * 从Assets内的文件构造的游戏信息
 */
public class GLGameInfoFromAssets extends GLGameInfo {

	public static final String kAssetFileName_GameInfo = "gameInfo.json";

	protected boolean _isValid = false;

	public GLGameInfoFromAssets(AssetManager assetManager) {
		super(null);
		try {
			didParseData(readTextFromStream(assetManager.open(kAssetFileName_GameInfo)));
			_isValid = id != null && name != null;
		}
		catch (Exception e) {
			//Assets内没有游戏信息
			_isValid = false;
		}
	}

	public boolean isValid() {
		return _isValid;
	}

}//end GLGameInfoFromAssets;
