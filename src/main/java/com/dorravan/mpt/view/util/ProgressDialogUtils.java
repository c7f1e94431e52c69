/*
 * Keeps one progress dialog helper for the activity seen last: getInstance reuses the static
 * instance for the same activity object and builds a new one for a different activity. show
 * dismisses this instance's dialog before creating a new XProgressDialog, so each instance has at
 * most one dialog open.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.content.Context;

import com.galnoto.common.view.R;
import com.galnoto.common.view.XProgressDialog;

public class ProgressDialogUtils {
	private XProgressDialog mProgressDialog;
	final Context mContext;
	private static ProgressDialogUtils mSelf;

	private ProgressDialogUtils(Activity context) {
		mContext = context;
	}

	public synchronized static ProgressDialogUtils getInstance(Activity context) {
		if (mSelf == null) {
			mSelf = new ProgressDialogUtils(context);
		} else {
			if (mSelf.mContext != context) {
				mSelf = new ProgressDialogUtils(context);
			}
		}
		return mSelf;
	}

	public void show(int resid) {
		show(mContext.getString(resid));
	}

	public void show(CharSequence message) {
		this.dismiss();
		mProgressDialog = new XProgressDialog(mContext, message);
		mProgressDialog.show();
	}

	public void show() {
		this.show(R.string.loading);
	}

	public void dismiss() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}

	}
}
