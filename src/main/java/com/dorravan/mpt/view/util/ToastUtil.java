/*
 * Shows toasts through a shared ImmediatelyShowToastUtil once init has been called with the
 * Application. Before that, the methods that take a Context fall back to a plain short Toast, and
 * the methods without one show nothing.
 */
package com.dorravan.mpt.view.util;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galnoto.common.view.R;

public class ToastUtil {

	/**
	 * Null until init runs. Every show method checks this field to choose its path.
	 */
	protected static ImmediatelyShowToastUtil mToastUtil;

	public static void init(Application context) {
			mToastUtil = ImmediatelyShowToastUtil.getInstance(context);
	}
	
	public static void showByString(Context context, String msg) {
		if(mToastUtil != null) {
			mToastUtil.show(msg);
		}else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Without init, the message is dropped silently.
	 */
	public static void showByString(CharSequence msg) {
		if (mToastUtil != null) {
			mToastUtil.show(msg);
		}
	}

	public static void showById(Context context, int id) {
		if (mToastUtil != null) {
			mToastUtil.show(id);
		}else {
			String msg = context.getResources().getString(id);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}

	}

	public static void showById(int id) {
		if (mToastUtil != null) {
			mToastUtil.show(id);
		}
	}

	/**
	 * Without init, a fixed text is shown in place of the view.
	 */
	public static void showByCustomView(Context context, View view) {
		if (mToastUtil != null) {
			mToastUtil.show(view);
		}else {
			Toast.makeText(context, "unable to show toast view", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows the server_fail string resource through the fallback-aware showById.
	 */
	public static void showReturnDataIsNotSuccessful(Context context){
		showById(context, R.string.server_fail);
	}

}
