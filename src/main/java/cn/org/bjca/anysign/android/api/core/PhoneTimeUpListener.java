/*
 * Runs when the handwriting pause timer fires and turns the latest drawing into a glyph. Depending
 * on how many glyphs exist and on the recognition settings, it posts what 4 when input is full,
 * what 6 to send the strokes for recognition, or what 1 carrying a display bitmap and a word
 * bitmap rendered from the drawn points. isDrawn is cleared first so each drawing is handled once,
 * and it is set back if grabbing the bitmap fails.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.ArrayList;
import java.util.List;

class PhoneTimeUpListener implements OnInputTimeUpListener {
	final CommentDialog panel;
	PhoneTimeUpListener(CommentDialog panel){
		super();
		this.panel = panel;
	}
	@Override
	public void onInputTimeUp() {
		if (panel.touchView.isDrawn) {
			panel.touchView.isDrawn = false;
			int glyphIndex = panel.inputEditText.getSelectionStartWithoutLineBreak()
					/ 4;
			// Input counts as full when the cursor's glyph slot or the glyph count reaches
			// textLength. For example textLength 5 with 20 characters gives 20 / 4 = 5, so what 4
			// is posted.
			if (glyphIndex >= panel.textLength
					|| panel.inputEditText.getEditableWithoutLineBreak()
							.length() / 4 >= panel.textLength) {
				Message message = panel.refreshHandler
						.obtainMessage();
				message.what = 4;
				panel.refreshHandler.sendMessage(message);
			} else {
				// An ocrErrorTime of 0 means recognition is always tried; otherwise it is tried
				// only while pageCount < ocrErrorTime - 1. For example ocrErrorTime 3 allows
				// pageCount 0 and 1, and after that the drawing is accepted unrecognized and
				// pageCount is reset.
				if(panel.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS && 
						(BJCAAnySignOCRObj.getSingleton().PHONE_DIS)&& 
						(panel.commentObj.ocrErrorTime == 0 || panel.pageCount < panel.commentObj.ocrErrorTime - 1)){            		
					Message message = panel.refreshHandler.obtainMessage();
        			message.what = 6;
					panel.refreshHandler.sendMessage(message);				
				}else{
					if(panel.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PHONE_DIS && panel.pageCount >= panel.commentObj.ocrErrorTime - 1){
						panel.pageCount = 0;
					}
					
					Bitmap bitmap = null;
					try {
						bitmap = panel.touchView.getFixedBitmap();
					} catch (Throwable e) {
						//获取图片失败时直接返回
						panel.touchView.isDrawn = true;
						return;
					}
					panel.touchView.resetCorners();
					// Both bitmaps are rendered from the same points, one at the dialog's default
					// size and one at word size. RecognizeHandler's what 1 reads index 0 for the
					// image span and index 1 for bitmapList, so the list order matters.
					Bitmap displayBitmap = panel.renderPointsToBitmap(
							bitmap.getWidth(), bitmap.getHeight(),
							CommentDialog.defaultWidth, CommentDialog.defaultHeight);
					Bitmap wordBitmap = panel.renderPointsToBitmap(
							bitmap.getWidth(), bitmap.getHeight(),
							panel.wordWidth, panel.wordHeight);
					List<Bitmap> list = new ArrayList<Bitmap>();
					list.add(displayBitmap);
					list.add(wordBitmap);
					// If the display bitmap is null, nothing is posted and the drawing is only
					// logged.
					if (displayBitmap == null) {
						Log.i("AnySign", "bitmap == null");
					} else {
						Message message = panel.refreshHandler
								.obtainMessage();
						message.what = 1;
						message.obj = list;
						panel.refreshHandler.sendMessage(message);
					}
				}				
			}
		}
	}

}
