/*
 * Downloads files named in the dialog's downloadUrl on a background thread and reports progress
 * and outcome to the dialog's handler as Message codes. Only the first ";"-separated group is
 * fetched, and its "|"-separated addresses are downloaded in order, each to its own file under
 * external storage. Code 2 reports progress before each file. Code 4 carries the saved paths once
 * every address in the group succeeds, and code 6 reports a user cancel. Code 5 carries the
 * collected error texts in every other case. An empty result from downFile counts as success.
 */
package com.renlatix.signsdk;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.renlatix.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;


// 下载线程
final class DownloadThread extends Thread {
	final DownloadDialog dialog;

	DownloadThread(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// paths collects the saved files in address order, and errorList collects the failure
		// texts sent with code 5.
		ArrayList<String> paths = new ArrayList<String>();
		ArrayList<String> errorList = new ArrayList<String>();
		try {
			// ";" 分隔地址组，"|" 分隔组内地址
			String[] urlSourceStr = dialog.downloadUrl.split(";");
			// Only index 0 is downloaded; later groups only count toward the "or" total in the
			// progress bundle.
			if (0 < urlSourceStr.length) {
				String urlAll = urlSourceStr[0];
				String[] urlAndStr = urlAll.split("\\|");
				int urlcount = 0;
				while (urlcount < urlAndStr.length) {

					// With one group of three addresses, the second pass sends or=1, orRand=1,
					// and=3, andRand=2.
					Message msgNext = new Message();
					msgNext.what = 2;
					Bundle src = new Bundle();
					src.putInt("or", urlSourceStr.length);
					src.putInt("orRand", 1);
					src.putInt("and", urlAndStr.length);
					src.putInt("andRand", urlcount + 1);
					msgNext.setData(src);
					dialog.handler.sendMessage(msgNext);
					// The first address goes to 111.xml and later ones get the index as a suffix,
					// so index 2 goes to 111_2.xml, all in the renlatix folder.
					String path = Environment.getExternalStorageDirectory()
							.toString() + "/renlatix/111"
							+ (urlcount == 0 ? "" : "_" + urlcount) + ".xml";
					// The folder must exist before downFile writes into it; mkdirs just returns
					// false when it is already there.
					new File(path).getParentFile().mkdirs();
					String result=dialog.downFile(
							urlAndStr[urlcount],
							path);
					if (result.equals("")) {

						paths.add(path);
					} else if (result.equals("USER_CANCEL")) {
						Message msg = new Message();
						msg.what = 6;
						msg.arg1 = urlSourceStr.length;
						msg.arg2 = 1;
						dialog.handler.sendMessage(msg);
						return;
					} else {
						errorList.add(result);
						break;
					}
					urlcount++;
				}
				if (urlcount == urlAndStr.length) {
					Message msg = new Message();
					msg.what = 4;
					Bundle bl = new Bundle();
					bl.putStringArrayList("file", paths);
					msg.setData(bl);
					dialog.handler.sendMessage(msg);
					return;
				}
			}
			// split yields no elements for input such as ";" alone, because trailing empty strings
			// are dropped; an empty error list is then sent.
			if (urlSourceStr.length == 0) {
				Message msg = new Message();
				msg.what = 5;
				Bundle systemInfo = new Bundle();
				systemInfo.putStringArrayList("error", errorList);
				msg.setData(systemInfo);
				dialog.handler.sendMessage(msg);
				return;
			}
		} catch (Exception e) {
			LogUtils.e("DownloadDialog", e.getMessage());
			errorList.add("异常:" + e.getMessage());
		}
		// This is the shared report for a failed download and for an exception.
		Message msg = new Message();
		msg.what = 5;
		Bundle systemInfo = new Bundle();
		systemInfo.putStringArrayList("error", errorList);
		msg.setData(systemInfo);
		dialog.handler.sendMessage(msg);
	}
}
