/*
 * Receives package add and replace broadcasts and forwards each Intent unchanged as msg.obj to the
 * Handler given at registration. registerWithContext must run first, because onReceive sends
 * through that Handler.
 */
package com.melvolix.game20160701164550;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

/**
 * 监听应用安装（PACKAGE_ADDED / PACKAGE_REPLACED），把 Intent 交给 Handler（msg.obj）
 */
public class GLBroadcastListener extends BroadcastReceiver {

	protected Handler _handler = null;

	public void registerWithContext(Context context, Handler handler) {
		_handler = handler;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		context.registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = new Message();
		msg.obj = intent;
		_handler.sendMessage(msg);
	}

}//end GLBroadcastListener;
