/*
 * Handles recognition outcomes on the main thread. what 1 accepts the current drawing as a glyph
 * and forwards display and word bitmaps as what 1 to the refresh handler. what 2 reports that no
 * network is available. what 3 reports a recognition result other than acceptance. It shares
 * pageCount with the time-up listeners: a "-1" result increments it, and an accepted glyph resets
 * it when recognition is on.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class ResultHandler extends Handler {
	final CommentDialog panel;

	ResultHandler(CommentDialog panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			panel.touchView.isDrawn = false;
			int glyphIndex = panel.inputEditText
					.getSelectionStartWithoutLineBreak() / 4;
			// If every slot is already used, what 4 is posted instead of a new glyph.
			if (glyphIndex >= panel.textLength
					|| panel.inputEditText.getEditableWithoutLineBreak()
							.length() / 4 >= panel.textLength) {
				Message message = panel.refreshHandler.obtainMessage();
				message.what = 4;
				panel.refreshHandler.sendMessage(message);
			} else {
				Bitmap bitmap = null;
				// If the bitmap cannot be obtained, handling ends with no glyph posted.
				try {
					bitmap = panel.touchView.getFixedBitmap();
				} catch (Throwable e) {
					//获取图片失败时直接结束
					break;
				}
				
				panel.touchView.resetCorners();
				//1.按默认宽高生成，用于展示
				Bitmap displayBitmap = panel.renderPointsToBitmap(
						bitmap.getWidth(), bitmap.getHeight(),
						CommentDialog.defaultWidth, CommentDialog.defaultHeight);

			    //2.按字宽高生成，存入图片列表
				Bitmap wordBitmap = panel.renderPointsToBitmap(
						bitmap.getWidth(), bitmap.getHeight(),
						panel.wordWidth, panel.wordHeight);
				List<Bitmap> list = new ArrayList<Bitmap>();
				list.add(displayBitmap);
				list.add(wordBitmap);
				
				// Resetting pageCount gives the time-up listeners' ocrErrorTime budget a fresh
				// start after an accepted glyph.
				if (panel.commentObj.isdistinguish) {
					panel.pageCount = 0;
				}
				
				Message message = panel.refreshHandler.obtainMessage();
				message.what = 1;
				message.obj = list;
				panel.refreshHandler.sendMessage(message);
				}
			break;

		case 2:			
			//清屏
			panel.isRefreshing = false;
			Toast toast_error2 = Toast.makeText(panel.context.getApplicationContext(),"当前没有可用网络无法识别！",Toast.LENGTH_LONG);	
			toast_error2.show();
			if (panel.touchView != null) {
				panel.touchView.clearDrawing();
			}
			break;

		case 3:
			panel.isRefreshing = false;
			// A "-1" result counts toward the ocrErrorTime budget and shows the configured error
			// text only if that text is non-empty. Any other result text is itself shown as a
			// short toast.
			if (panel.commitmentText.equals("-1")) {
				panel.pageCount++;
				if (!panel.commentObj.distinguishErrorText.equals("")) {
					Toast toast_error3 = Toast.makeText(
							panel.context.getApplicationContext(),
							panel.commentObj.distinguishErrorText,
							Toast.LENGTH_LONG);
					toast_error3.show();
				}

			} else {
				Toast toast_error3 = Toast.makeText(
						panel.context.getApplicationContext(),
						panel.commitmentText,
						Toast.LENGTH_SHORT);
				toast_error3.show();		

			}

			//清屏
			if (panel.touchView != null) {
				panel.touchView.clearDrawing();
			}

			break;

		default:
			break;
		}
	}
}
