/*
 * Tests MainActivity through the LauncherTestCase helpers. startApp creates the app, send delivers
 * a page command, and runUntilCalled runs until a matching javascript: call shows in calls(). Each
 * test then checks the recorded page calls, started intents, notifications and written files.
 * Tests that need the server or a game record set them up before sending commands.
 */
package com.melvolix.game20160701164550;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends LauncherTestCase {

	@Test
	public void startLoadsTheTemplateCopiedFromAssets() throws Exception {
		startApp();
		String templatePath = ((GameLauncher) activity.getApplication()).cache.kCacheFilePath_MainActivityTemplate;
		assertEquals("file://" + templatePath, calls().get(0));
		// Confirms the copy is the real template by finding its glUpdateGameInfo function.
		assertTrue(new String(Files.readAllBytes(new File(templatePath).toPath()), "UTF-8").contains("function glUpdateGameInfo"));
	}

	@Test
	public void backKeyGoesBackInThePageOnlyWhenItMay() {
		startApp();
		activity._mainWebView.canGoToBack = true;
		// With history present and canGoToBack true, back must call goBack once and leave the
		// activity open.
		shadowOf(activity._mainWebView).setCanGoBack(true);
		pressBack();
		assertEquals(1, shadowOf(activity._mainWebView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		activity._mainWebView.canGoToBack = false;
		pressBack();
		// The count stays at 1: with canGoToBack false the key reaches the activity, which
		// finishes.
		assertEquals(1, shadowOf(activity._mainWebView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameInfoAndRelatedContentComeFromTheServer() throws Exception {
		startServer();
		startApp();
		send("getGameInfo:");
		JSONObject gameInfo = new JSONObject(argumentOf(runUntilCalled("glUpdateGameInfo(")));
		assertEquals("样例游戏", gameInfo.getString("name"));
		assertEquals("image/gameIcon.png", gameInfo.getString("iconURL"));
		// The data package URL must equal kServerURL followed by files/gameData.zip; fileSize
		// arrives as a caption string, not a byte count.
		assertEquals(GSBaseData.kServerURL + "files/gameData.zip", gameInfo.getString("dataPackageURL"));
		assertEquals("66.2KB", gameInfo.getString("fileSize"));
		// Each related list arrives in its own page call as a JSON array whose first item carries
		// a title.
		assertEquals("样例游戏今日公测", new JSONArray(argumentOf(runUntilCalled("glUpdateRelatedNews("))).getJSONObject(0).getString("title"));
		assertEquals("另一个样例游戏", new JSONArray(argumentOf(runUntilCalled("glUpdateRelatedGames("))).getJSONObject(0).getString("title"));
	}

	@Test
	public void gameInfoIsNullWhenTheServerFails() throws Exception {
		startServer();
		// Stopping the server before startApp makes the fetch fail, and the page must still get
		// glUpdateGameInfo with null.
		server.stop(0);
		startApp();
		send("getGameInfo:");
		assertEquals("javascript:glUpdateGameInfo(null);", runUntilCalled("glUpdateGameInfo("));
	}

	@Test
	public void downloadInstallsTheGame() throws Exception {
		File data = startWithGameInfo();
		send("downloadGameFiles:");
		runUntilCalled("\"installing\"");
		// Progress values from all downloading calls, in order. More than two values that rise
		// show reports arrive during the download, not only at its end.
		List<Float> downloading = progresses("\"downloading\", \"正在下载\"");
		List<Float> uncompressing = progresses("\"uncompressing\"");
		assertTrue(downloading.size() > 2 && downloading.get(0) < downloading.get(downloading.size() - 1));
		assertTrue(uncompressing.get(0) < uncompressing.get(uncompressing.size() - 1));
		// The installer intent must point at a file identical to the served game.apk.
		assertArrayEquals(bytes(new File(data, "files/game.apk")), bytes(installerIntentFile()));
		// A 24000-byte level2.dat shows the data zip was unpacked into external storage.
		assertEquals(24000, new File(Environment.getExternalStorageDirectory(), "com.melvolix.samplegame/level2.dat").length());

		// Stands for the system's PACKAGE_ADDED broadcast for the game's package.
		installed("com.melvolix.samplegame");
		runUntilCalled("\"installCompleted\"");
		Notification notification = shadowOf(notificationManager()).getNotification(1);
		assertEquals("样例游戏 安装完成", shadowOf(notification).getContentTitle());
		// Tapping the completion notification must open MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// installGame after completion must still leave an installer intent.
		send("installGame:");
		assertNotNull(installerIntentFile());
		// Destroying the activity must remove every notification.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
	}

	@Test
	public void eachFailedStepEndsTheInstallWithItsCaption() throws Exception {
		// One case per failing step, each paired with the caption the installFailed call must
		// contain. The first two pass a path to startWithGameInfo; the empty one is handled below.
		String[][] cases = {
				{"files/game.apk", "游戏包下载失败"},
				{"files/gameData.zip", "数据包下载失败"},
				{"", "数据包解压失败"},
		};
		for (String[] failure : cases) {
			if (failure[0].isEmpty()) {
				// Overwrites the served data zip with text that isn't a zip, so unpacking is the
				// step that fails.
				Files.write(new File(startWithGameInfo(), "files/gameData.zip").toPath(), "not a zip".getBytes());
			} else {
				startWithGameInfo(failure[0]);
			}
			send("downloadGameFiles:");
			assertTrue(runUntilCalled("\"installFailed\"").contains(failure[1]));
			// Every failure must also leave a notification titled with the game name and the
			// failure.
			assertEquals("样例游戏 安装失败", shadowOf(shadowOf(notificationManager()).getNotification(1)).getContentTitle());
			// Stops this case's server before the next case starts.
			server.stop(0);
		}
	}

	@Test
	public void pausedDataDownloadGoesOnWhereItWas() throws Exception {
		File data = startWithGameInfo();
		send("downloadGameFiles:");
		// The first downloading progress value, kept as the baseline.
		float apkPart = progressOf(runUntilCalled("\"downloading\""));
		// Waits until progress is more than 0.05 past that baseline, so the pause arrives well
		// into the download.
		float pausedAt = progressOf(runUntil(call -> call.contains("\"downloading\"") && progressOf(call) > apkPart + 0.05f));
		send("pauseInstall:");
		// A pause must report "pausing" with progress 0 at once and remove the notification.
		assertEquals("javascript:glUpdateGameInstallState(\"pausing\", \"\", 0)", calls().get(calls().size() - 1));
		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

		send("downloadGameFiles:");
		runUntilCalled("\"installing\"");
		// Every call after the pause must show more progress than the paused point, which proves
		// resuming continues instead of restarting.
		for (String call : calls().subList(calls().lastIndexOf("javascript:glUpdateGameInstallState(\"pausing\", \"\", 0)") + 1, calls().size())) {
			assertTrue(call, progressOf(call) > pausedAt);
		}
		assertArrayEquals(bytes(new File(data, "files/game.apk")), bytes(installerIntentFile()));
		// The full 40000-byte level1.dat proves the resumed data still unpacked whole.
		assertEquals(40000, new File(Environment.getExternalStorageDirectory(), "com.melvolix.samplegame/level1.dat").length());
	}

	@Test
	public void installEnvironmentIsCheckedForTheGame() throws Exception {
		startWithGameInfo();
		// 1,000,000 free blocks on both volumes is ample, so both answers must be yes.
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000000, 1000000, 1000000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		send("checkInstallEnvironment:");
		assertEquals("javascript:glUpdateCheckInstallEnvironmentResult({isValidSystem:\"yes\",isDiskSpaceEnough:\"yes\"});", calls().get(calls().size() - 1));
	}

	@Test
	public void systemVersionAndDiskSpaceRules() {
		startApp();
		ShadowBuild.setVersionRelease("4.4.2");
		activity._gameInfo = new GLGameInfo("1");
		String[][] versions = {{null, "yes"}, {"Android 4.4", "yes"}, {"Android 4.4.2.1", "no"}, {"Android 10", "no"}, {"Android 4.0.3", "yes"}};
		for (String[] version : versions) {
			activity._gameInfo.systemRequired = version[0];
			send("checkInstallEnvironment:");
			assertTrue(version[0], calls().get(calls().size() - 1).contains("isValidSystem:\"" + version[1] + "\""));
		}

		//400MB free on the phone, 4GB on the SD card, 100MB kept free on each; the data takes twice its size
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity._gameFileSize_Data = 200 * 1024 * 1024;
		send("checkInstallEnvironment:");
		assertTrue(calls().get(calls().size() - 1).contains("isDiskSpaceEnough:\"yes\""));
		// 2000MB of data needs 4000MB, more than the SD card's 4GB once 100MB is kept free, so the
		// answer flips to no.
		activity._gameFileSize_Data = 2000 * 1024 * 1024;
		send("checkInstallEnvironment:");
		assertTrue(calls().get(calls().size() - 1).contains("isDiskSpaceEnough:\"no\""));
		activity._gameFileSize_Data = 200 * 1024 * 1024;
		// With the SD card unmounted, 200MB of data needs 400MB plus the 100MB reserve, which
		// exceeds the phone's 400MB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		send("checkInstallEnvironment:");
		assertTrue(calls().get(calls().size() - 1).contains("isDiskSpaceEnough:\"no\""));
	}

	@Test
	public void shareOpensTheChooserWithNameAndAddress() throws Exception {
		startWithGameInfo();
		send("share:");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is the game name, a space, then the APK's URL on the server.
		assertEquals("样例游戏 " + GSBaseData.kServerURL + "files/game.apk", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void httpLinksOpenInTheBrowser() {
		startApp();
		// An http link sent through the page must start an ACTION_VIEW intent carrying the same
		// URL.
		send("http://www.example.com/news/1");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/news/1", intent.getDataString());
	}

	/**
	 * Collects progressOf for every call containing state, in call order.
	 */
	private List<Float> progresses(String state) {
		List<Float> progresses = new ArrayList<>();
		for (String call : calls()) {
			if (call.contains(state)) {
				progresses.add(progressOf(call));
			}
		}
		return progresses;
	}

	/** As the focused WebView hands the key to onKeyDown, and the activity takes it when that doesn't. */
	private void pressBack() {
		// false means the WebView didn't use the key, so it falls to the activity.
		if (!activity._mainWebView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
			activity.onBackPressed();
		}
	}
}
