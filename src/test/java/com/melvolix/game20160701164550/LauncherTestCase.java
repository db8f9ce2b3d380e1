/*
 * Gives Robolectric tests of MainActivity a harness that plays both the page and the host.
 * startServer copies stubs/data into a temporary folder, deletes any named files, serves it with
 * LauncherInfoServer and points GSBaseData.kServerURL at it. startApp then builds the activity,
 * and send hands a URL to the WebView client as a tap or script would. runUntil steps the main
 * looper until RecordingWebView has recorded a matching call made after that send. The static URL
 * list and sentAt are the state these steps share, and the remaining helpers read results back
 * from calls, notifications, started intents and broadcasts.
 */
package com.melvolix.game20160701164550;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import stubs.LauncherInfoServer;

/** Starts the app as Android does and drives it as the page and the host do. */
@Config(shadows = RecordingWebView.class)
public abstract class LauncherTestCase {

	protected ActivityController<MainActivity> controller;

	protected MainActivity activity;

	protected HttpServer server;

	/**
	 * Index into calls() where the latest send's responses begin; runUntil scans only from here,
	 * so a match left by an earlier command is not taken as the answer.
	 */
	private int sentAt = 0;

	@Before
	public void clearCalls() {
		// The list is static and lives across tests in one JVM, so without this a test would see
		// the calls of the tests before it.
		RecordingWebView.urls.clear();
	}

	@After
	public void stopServer() {
		// Null when the test never called startServer; stop(0) closes the server without waiting
		// for open exchanges.
		if (server != null) {
			server.stop(0);
		}
	}

	protected MainActivity startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Serves a copy of stubs/data, changed by the caller first, and points the app at it. */
	protected File startServer(String... removedFiles) throws Exception {
		// Files.walk lists a folder before its contents, so each directory is copied (as an empty
		// one) before its files. The root itself relativizes to "" and resolves to data, which
		// already exists, hence the exists check.
		Path data = Files.createTempDirectory("info-server");
		try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = data.resolve(new File("stubs/data").toPath().relativize(file));
				if (!Files.exists(copy)) Files.copy(file, copy);
			}
		}
		for (String removed : removedFiles) {
			// Names are relative to the data folder, such as "game/<id>.json"; Files.delete throws
			// if the file is absent, so a wrong name fails the test.
			Files.delete(data.resolve(removed));
		}
		server = LauncherInfoServer.start(data.toFile(), 0);
		GSBaseData.kServerURL = "http://localhost:" + server.getAddress().getPort() + "/";
		return data.toFile();
	}

	/** Starts the app with the info server's stand-in and lets the page ask for the game's info. */
	protected File startWithGameInfo(String... removedFiles) throws Exception {
		File data = startServer(removedFiles);
		startApp();
		send("getGameInfo:");
		runUntilCalled("glUpdateGameInfo(");
		return data;
	}

	/** Loads a URL in the page as a tap or the page's script would. */
	protected void send(String command) {
		// Recorded before the call, so URLs the activity loads synchronously inside
		// shouldOverrideUrlLoading still count as responses.
		sentAt = calls().size();
		// Full URLs starting with "http" pass unchanged; anything else, such as "getGameInfo:", is
		// appended to the app's start URL.
		String url = command.startsWith("http") ? command : activity.kAppURL_Start + command;
		shadowOf(activity._mainWebView).getWebViewClient().shouldOverrideUrlLoading(activity._mainWebView, url);
	}

	protected List<String> calls() {
		return RecordingWebView.urls;
	}

	/** Runs the main looper until the activity makes a javascript: call, since the last send, that matches. */
	protected String runUntil(Predicate<String> wanted) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			// The whole slice is rescanned on each pass, and the earliest matching call wins.
			for (String call : calls().subList(sentAt, calls().size())) {
				if (wanted.test(call)) {
					return call;
				}
			}
			// The 20-second limit is wall-clock time; on timeout the message lists every recorded
			// call.
			assertTrue("no such call in " + calls(), System.currentTimeMillis() < deadline);
			// When idle, a short sleep leaves time for work posted from other threads; otherwise
			// exactly one task runs, so the check follows each task.
			if (looper.isIdle()) {
				Thread.sleep(5);
			} else {
				looper.runOneTask();
			}
		}
	}

	protected String runUntilCalled(String part) throws InterruptedException {
		return runUntil(call -> call.contains(part));
	}

	protected static String argumentOf(String call) {
		// Takes the text between the first '(' and the last ')', so "f(a(b))" gives "a(b)".
		return call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
	}

	protected static float progressOf(String installStateCall) {
		// Parses what follows the last ", " up to the final character, so "f('x', 0.25)" gives
		// 0.25.
		return Float.parseFloat(installStateCall.substring(installStateCall.lastIndexOf(", ") + 2, installStateCall.length() - 1));
	}

	protected NotificationManager notificationManager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The APK file of the package installer's intent that the activity started last. */
	protected File installerIntentFile() {
		// Each getNextStartedActivity call removes an intent, so any intents skipped here are gone
		// for later checks.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		while (intent != null && !"application/vnd.android.package-archive".equals(intent.getType())) {
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return new File(intent.getData().getPath());
	}

	protected static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/** What Android's installer broadcasts once the game is installed. */
	protected void installed(String packageName) {
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
	}
}
