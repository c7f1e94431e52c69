/*
 * Main-thread message handler for the photo-sign screen. Message 0 starts the file-signing screen
 * for a result under REQ, passing the photo screen's mode, id, timestamp flag and both paths.
 * Message 1 returns an error result to the caller, and other codes are ignored.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 系统消息处理
 */
final class PhotoSignHandler extends Handler {
	final PhotoSignActivity activity;

	PhotoSignHandler(final PhotoSignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 0:
			final Intent intent = new Intent();
			intent.setClass(activity, SignFileActivity.class);
			intent.putExtra("more", activity.moreMode);
			intent.putExtra("idCard", activity.idCard);
			intent.putExtra("ts", activity.useTimestamp);
			intent.putExtra("filePath", activity.signWorkPath);
			intent.putExtra("savePath", activity.savePath);
			activity.startActivityForResult(intent, SignFileSDKInstance.REQ);
			break;
		case 1:
			// multiMode picks MZT_RES rather than PHOTO_RES as the result code handed back with
			// the error.
			if (activity.multiMode) {
				Utils.backActivity(activity, "0001", "pdf转换失败",
						SignFileSDKInstance.MZT_RES);
			} else {
				Utils.backActivity(activity, "0001", "pdf转换失败",
						SignFileSDKInstance.PHOTO_RES);
			}
			break;
		default:
			break;
		}
	}
}
