/*
 * Holds one game's record, fetched through GSBaseData from game/<id>.json and parsed into string
 * fields. toJSON serializes it back into a JSON object string for the page. The id given to the
 * constructor builds the path; a parsed id replaces it, and an absent one keeps it.
 */
package com.melvolix.game20160701164550;

import org.json.JSONObject;

/**
 * 游戏信息
 */
public class GLGameInfo extends GSBaseData {

	public String id = null;

	public String name = null;

	public String iconURL = null;

	public String fileURL = null;

	public String dataPackageURL = null;

	public String fileSize = null;

	public String systemRequired = null;

	public String bundleId = null;

	public GLGameInfo(String id) {
		this.id = id;
	}

	@Override
	protected String getDataPath() {
		return "game/" + id + ".json";
	}

	@Override
	protected void didParseData(String dataText) throws Exception {
		JSONObject gameInfo = new JSONObject(dataText);
		// The fallback keeps the constructor's id when the record has none; every other field
		// falls back to null.
		id = gameInfo.optString("id", id);
		name = gameInfo.optString("name", null);
		iconURL = gameInfo.optString("iconURL", null);
		fileURL = gameInfo.optString("fileURL", null);
		dataPackageURL = gameInfo.optString("dataPackageURL", null);
		fileSize = gameInfo.optString("fileSize", null);
		systemRequired = gameInfo.optString("systemRequired", null);
		bundleId = gameInfo.optString("bundleId", null);
	}

	/**
	 * 页面 glUpdateGameInfo 使用的对象
	 */
	public String toJSON() {
		JSONObject gameInfo = new JSONObject();
		// In org.json, put with a null value removes the key, so unknown fields are left out of
		// the output rather than written as null.
		try {
			gameInfo.put("id", id);
			gameInfo.put("name", name);
			gameInfo.put("iconURL", iconURL);
			gameInfo.put("fileURL", fileURL);
			gameInfo.put("dataPackageURL", dataPackageURL);
			gameInfo.put("fileSize", fileSize);
			gameInfo.put("systemRequired", systemRequired);
			gameInfo.put("bundleId", bundleId);
		}
		catch (Exception e) {
			GSBaseLog.error("游戏信息转换出错:\n" + e.toString());
		}
		return gameInfo.toString();
	}

}//end GLGameInfo;
