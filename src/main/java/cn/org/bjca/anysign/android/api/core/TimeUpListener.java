/*
 * Pause-timer handler that turns the finished drawing into either a glyph or a recognition
 * request, marking the dialog busy through isRefreshing first. It posts what 4 when all textLength
 * slots are used, and what 6 while recognition is on and within the ocrErrorTime budget. Otherwise
 * it renders display and word bitmaps and posts them as what 1. RecognizeHandler's what 1 and
 * ResultHandler's what 2 and 3 clear isRefreshing, as does the failure path here.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.ArrayList;
import java.util.List;

class TimeUpListener implements OnInputTimeUpListener {
	final CommentDialog panel;
	TimeUpListener(CommentDialog panel){
		super();
		this.panel = panel;
	}
	@Override
	public void onInputTimeUp() {
		if (panel.touchView.isDrawn) {
			// isRefreshing is set before any work, so ToolbarTouchListener ignores delete presses
			// while this drawing is processed.
			panel.isRefreshing = true;
			panel.touchView.isDrawn = false;
			int glyphIndex = panel.inputEditText.getSelectionStartWithoutLineBreak() / 4;
			// For example a cursor at character 16 with textLength 4 gives slot 4, so input counts
			// as full.
			if (glyphIndex >= panel.textLength || panel.inputEditText.getEditableWithoutLineBreak().length() / 4 >= panel.textLength) {
				Message message = panel.refreshHandler.obtainMessage();
				message.what = 4;
				panel.refreshHandler.sendMessage(message);
			} else {
				// For example ocrErrorTime 2 allows recognition only while pageCount is 0. Once
				// pageCount reaches 1 the drawing is accepted unrecognized and pageCount is reset
				// to 0.
				if(panel.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS && 
						(panel.commentObj.ocrErrorTime == 0 || panel.pageCount < panel.commentObj.ocrErrorTime - 1)){
					Message message = panel.refreshHandler.obtainMessage();
    				message.what = 6;
					panel.refreshHandler.sendMessage(message);				
				}else{
					if(panel.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS 
							&& panel.pageCount >= panel.commentObj.ocrErrorTime - 1){
						panel.pageCount = 0;
					}
					
					Bitmap bitmap = null;
					try {						
						bitmap = panel.touchView.getFixedBitmap();
					} catch (Throwable e) {
						//获取图片失败时直接返回
						panel.touchView.isDrawn = true;
						panel.isRefreshing = false;
						return;
					}
					
					panel.touchView.resetCorners();
					Bitmap displayBitmap = panel.renderPointsToBitmap(bitmap.getWidth(), bitmap.getHeight(), CommentDialog.defaultWidth, CommentDialog.defaultHeight);
					Bitmap wordBitmap = panel.renderPointsToBitmap(bitmap.getWidth(), bitmap.getHeight(),panel.wordWidth, panel.wordHeight);
					List<Bitmap> list = new ArrayList<Bitmap>();
					list.add(displayBitmap);
					list.add(wordBitmap);

					Message message = panel.refreshHandler.obtainMessage();
					message.what = 1;
					message.obj = list;
					panel.refreshHandler.sendMessage(message);
				}				
			}
		}
	}

}
