package com.melvolix.game20160701164550;

import android.webkit.WebViewClient;

/**
 * GSUIWebView 的页面请求处理，子类拦截自己的URL
 */
public class GSUIWebViewClient extends WebViewClient {
}//end GSUIWebViewClient;
