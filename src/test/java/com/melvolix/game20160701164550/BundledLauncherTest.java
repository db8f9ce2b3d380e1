/*
 * Tests the bundled build. The game record must load from the assets even when no server answers.
 * The install steps must then produce the bundled APK, the data zip, and the unpacked data on
 * external storage.
 */
package com.melvolix.game20160701164550;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/** The build whose assets hold the game's record, game.apk and data parts: no info server runs. */
@RunWith(BundledBuildRunner.class)
public class BundledLauncherTest extends LauncherTestCase {

	@Test
	public void gameInfoComesFromTheAssets() throws Exception {
		startApp();
		// The server is started and stopped at once, so any fetch fails and the record can only
		// come from the assets.
		startServer();
		server.stop(0);
		send("getGameInfo:");
		JSONObject gameInfo = new JSONObject(argumentOf(runUntilCalled("glUpdateGameInfo(")));
		assertEquals("样例游戏", gameInfo.getString("name"));
		assertEquals("66.2KB", gameInfo.getString("fileSize"));
		assertEquals("http://localhost:8960/files/gameData.zip", gameInfo.getString("dataPackageURL"));
		assertEquals("image/gameIcon.png", gameInfo.getString("iconURL"));
		String gameIconPath = ((GameLauncher) activity.getApplication()).cache.kCacheFilePath_MainActivityTemplate_GameIcon;
		// The game icon from the assets must sit byte for byte at the icon path beside the cached
		// template.
		assertArrayEquals(bytes(new File("src/main/assets/gameIcon.png")), bytes(new File(gameIconPath)));
	}

	@Test
	public void bundledFilesAreCopiedJoinedUnpackedAndInstalled() throws Exception {
		startApp();
		send("getGameInfo:");
		send("downloadGameFiles:");
		// Here the downloading state must already carry the 正在安装 caption.
		assertTrue(runUntilCalled("\"downloading\"").contains("正在安装"));
		runUntilCalled("\"uncompressing\"");
		runUntilCalled("\"installing\"");
		assertArrayEquals(bytes(new File("src/test/bundled-assets/game.apk")), bytes(installerIntentFile()));
		assertArrayEquals(bytes(new File("stubs/data/files/gameData.zip")), bytes(new File(
				((GameLauncher) activity.getApplication()).cache.getGameDataCacheFilePathWithGameInfo(activity._gameInfo))));
		// A 40000-byte level1.dat under external storage shows the data zip was unpacked there.
		assertEquals(40000, new File(Environment.getExternalStorageDirectory(), "com.melvolix.samplegame/level1.dat").length());

		// Stands for the system's PACKAGE_ADDED broadcast, so the launcher can reach
		// installCompleted.
		installed("com.melvolix.samplegame");
		runUntilCalled("\"installCompleted\"");
	}
}
