/*
 * Shadows WebView for tests configured with it, recording every loadUrl in call order in one
 * static list that LauncherTestCase clears and scans.
 */
package com.melvolix.game20160701164550;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView keeps only the last loaded URL; this one keeps them all. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

	public static final List<String> urls = new ArrayList<>();

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		urls.add(url);
	}
}
