/*
 * Fetches, through GSBaseData, a JSON array of news or related games for one game from
 * related/<type>/<gameId>.json, for example related/news/7.json. toJSON returns the array as text,
 * or null until a fetch has parsed.
 */
package com.melvolix.game20160701164550;

import org.json.JSONArray;

/**
 * 游戏的相关内容（新闻、游戏）
 */
public class GLRelatedContent extends GSBaseData {

	public enum kGLRelatedContentType {
		news,//相关新闻
		game,//相关游戏
	}

	public String gameId = null;

	public kGLRelatedContentType type = kGLRelatedContentType.news;

	protected JSONArray _items = null;

	public GLRelatedContent(String gameId, kGLRelatedContentType type) {
		this.gameId = gameId;
		this.type = type;
	}

	@Override
	protected String getDataPath() {
		return "related/" + type.name() + "/" + gameId + ".json";
	}

	@Override
	protected void didParseData(String dataText) throws Exception {
		_items = new JSONArray(dataText);
	}

	/**
	 * 页面 glUpdateRelatedNews / glUpdateRelatedGames 使用的数组
	 */
	public String toJSON() {
		return _items == null ? null : _items.toString();
	}

}//end GLRelatedContent;
