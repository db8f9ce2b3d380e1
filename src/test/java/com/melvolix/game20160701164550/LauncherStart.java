/*
 * Runs the launcher as a console script. start sets storage stats from the real disk, starts the
 * app, then sends each command and drains the main looper with runUntilDone. printNew keeps two
 * markers, printedCalls and printedNotification. Every call prints only what changed since the
 * previous call, and reports whether anything was printed. runUntilDone uses that result to stop
 * early when a pause command is next.
 */
package com.melvolix.game20160701164550;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Properties;

/**
 * The README's start, the host's part only: Android (here Robolectric) creates GameLauncher and
 * MainActivity; each command of -Dcommands="..." goes through the activity's own WebViewClient as
 * the page sends it, and the main looper runs until the work is done. It prints every javascript:
 * call, notification and started intent; after an installer intent it broadcasts PACKAGE_ADDED
 * for -Dinstalled=PACKAGE, as Android's installer would. -Dbundled=true starts the build whose
 * assets hold the game's files. The README's test command leaves it out.
 */
@RunWith(LauncherStart.Runner.class)
public class LauncherStart extends LauncherTestCase {

	/**
	 * Uses the bundled properties only when -Dbundled=true; otherwise it uses Robolectric's normal
	 * build properties.
	 */
	public static class Runner extends BundledBuildRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected Properties getBuildSystemApiProperties() {
			return Boolean.getBoolean("bundled") ? super.getBuildSystemApiProperties() : loadBuildSystemApiProperties();
		}
	}

	/**
	 * Index of the first entry in calls() not yet printed.
	 */
	private int printedCalls = 0;

	/**
	 * The last printed notification with id 1, compared by identity to detect a new or cancelled
	 * one.
	 */
	private Notification printedNotification = null;

	@Test
	public void start() throws Exception {
		//the storage Android reports: this machine's disk
		File disk = new File(".").getAbsoluteFile();
		// Mounted so that external storage counts as present for the space checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (File dir : new File[] {Environment.getRootDirectory(), Environment.getExternalStorageDirectory()}) {
			// Converts the disk's total, free and usable bytes into block counts using
			// ShadowStatFs.BLOCK_SIZE. Both the system root and external storage then read back
			// about the real sizes.
			ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}
		startApp();
		// An empty property splits to a single empty string, which the isEmpty check below skips.
		String[] commands = System.getProperty("commands", "").trim().split("\\s+");
		for (int i = 0; i < commands.length; i++) {
			if (!commands[i].isEmpty()) {
				printNew();
				System.out.println("> " + commands[i]);
				send(commands[i]);
				// When the next command is pauseInstall, stop as soon as an install-state call
				// appears, so the pause lands during the install rather than after it.
				runUntilDone(i + 1 < commands.length && commands[i + 1].equals(activity.kAppURLCommand_PauseInstall));
			}
		}
		// Prints whatever the last command left behind.
		printNew();
	}

	/** Runs the main looper until a second passes with no work, or, when a pause comes next, until an install state shows. */
	private void runUntilDone(boolean untilInstallState) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quietSince = System.currentTimeMillis();
		// The one-second quiet timer restarts whenever a task runs, so a worker posting every 200
		// ms keeps the loop going until it finishes.
		while (System.currentTimeMillis() - quietSince < 1000) {
			// Checked only when something new was printed, and then only against the latest call.
			if (printNew() && untilInstallState && calls().get(calls().size() - 1).contains("glUpdateGameInstallState(")) {
				return;
			}
			if (looper.isIdle()) {
				// A short sleep lets worker threads post messages without the loop spinning.
				Thread.sleep(10);
			} else {
				looper.runOneTask();
				quietSince = System.currentTimeMillis();
			}
		}
	}

	private boolean printNew() {
		boolean printed = false;
		// Advancing printedCalls in the loop header means no call is printed twice.
		for (; printedCalls < calls().size(); printedCalls++, printed = true) {
			System.out.println("  " + calls().get(printedCalls));
		}
		Notification notification = shadowOf(notificationManager()).getNotification(1);
		if (notification != printedNotification) {
			System.out.println(notification == null ? "  notification cancelled"
					: "  notification: " + shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText());
			printedNotification = notification;
		}
		// getNextStartedActivity consumes each intent, so every started intent is printed once.
		for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
			Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("  intent: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType()
					+ (shared == null ? "" : " [" + shared.getAction() + " " + shared.getType() + " " + shared.getStringExtra(Intent.EXTRA_TEXT) + "]"));
			// An APK-typed intent means the installer was opened. Broadcasting PACKAGE_ADDED for
			// the configured package lets the launcher continue to its completed state.
			if ("application/vnd.android.package-archive".equals(intent.getType()) && System.getProperty("installed") != null) {
				System.out.println("  broadcast: PACKAGE_ADDED package:" + System.getProperty("installed"));
				installed(System.getProperty("installed"));
			}
			printed = true;
		}
		return printed;
	}
}
