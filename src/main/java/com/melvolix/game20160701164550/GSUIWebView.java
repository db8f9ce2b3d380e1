/*
 * A WebView with JavaScript on from construction and file access turned on only when a local file
 * is loaded. The back key moves back through page history when allowed.
 */
package com.melvolix.game20160701164550;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class GSUIWebView extends WebView {

	//返回键是否让网页后退，否则交给Activity（关闭）
	public boolean canGoToBack = true;

	public GSUIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 加载本地文件
	 */
	public void loadLocalFile(String fileURL) {
		getSettings().setAllowFileAccess(true);
		loadUrl(fileURL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// All three conditions must hold; with canGoToBack false, even a page with history passes
		// the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoToBack && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}//end GSUIWebView;
