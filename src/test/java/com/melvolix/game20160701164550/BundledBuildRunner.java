/*
 * A Robolectric runner that reads its build properties from /bundled/test_config.properties on the
 * test classpath instead of the defaults, selecting the build with the game bundled in its assets.
 * A read error is rethrown unchecked and fails the run.
 */
package com.melvolix.game20160701164550;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Runs against the build whose assets also hold the game's record, game.apk and data parts. */
public class BundledBuildRunner extends RobolectricTestRunner {

	public BundledBuildRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		try (InputStream in = BundledBuildRunner.class.getResourceAsStream("/bundled/test_config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}
}
