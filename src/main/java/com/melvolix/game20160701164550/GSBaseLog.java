/*
 * Writes debug and error lines to the Android log under one fixed tag.
 */
package com.melvolix.game20160701164550;

import android.util.Log;

public class GSBaseLog {

	public static final String kTag = "GameLauncher";

	public static void debug(String message) {
		Log.d(kTag, message);
	}

	public static void error(String message) {
		Log.e(kTag, message);
	}

}//end GSBaseLog;
