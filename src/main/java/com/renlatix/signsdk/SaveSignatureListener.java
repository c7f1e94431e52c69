/*
 * Save handler for the sign screen. If the user has drawn, it picks the next free numbered PNG
 * name in a per-id folder under app storage. It then writes the drawing there, returns the path to
 * the caller and closes. With nothing drawn it only shows a toast.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * 保存按钮事件
 */
final class SaveSignatureListener implements View.OnClickListener {
	final SignActivity activity;

	SaveSignatureListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Context context = activity.getApplicationContext();

		if (activity.signView.getTouched()) {
			// The folder is SignImages/<Global.idCard>/ under the app's private files directory;
			// mkdirs creates it on first use.
			final String signImageDir = context.getFilesDir()
					.getAbsolutePath()
					+ File.separator + "SignImages" + File.separator + Global.idCard + File.separator;
			new File(signImageDir).mkdirs();
			// listFiles can return null; that case counts as an empty folder, so the first
			// signature is saved as 1.png.
			final File[] fileList = new File(signImageDir).listFiles();
			final int fileSize = fileList == null ? 0 : fileList.length;
			if (fileSize == 0) {
				activity.label = signImageDir + "1" + ".png";
			} else {
				// 如果之前存在签名
				// 进行序号递增
				String name = fileList[0].getName();
				int dotIndex = name.indexOf(".");
				// The whole name before the first dot is read, so "3.png" yields 3 and
				// "12.png" yields 12.
				String numberText = name.substring(0, dotIndex);
				int index = Integer.parseInt(numberText);
				// The largest number wins whatever order listFiles returns; with 1.png, 3.png and
				// 2.png present, index ends at 3 and the new file is 4.png.
				for (int i = 1; i < fileSize; i++) {
					name = fileList[i].getName();
					dotIndex = name.indexOf(".");
					numberText = name.substring(0, dotIndex);
					int tmp = Integer.parseInt(numberText);
					if (tmp > index) {
						index = tmp;
					}
				}
				index++;
				activity.label = signImageDir + String.valueOf(index) + ".png";
			}

			try {
				// A save error is logged and shown; the screen stays open and no path is returned.
				activity.signView.save(activity.label, false, 0);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Result code 0 with the PATH extra tells the calling screen where the image was
			// written.
			final Intent intent = new Intent();
			intent.putExtra("PATH", activity.label);
			activity.setResult(0, intent);
			activity.finish();
		} else {
			final Toast toast = Toast.makeText(context, "请先签名", Toast.LENGTH_SHORT);
			toast.show();
		}

	}
}
