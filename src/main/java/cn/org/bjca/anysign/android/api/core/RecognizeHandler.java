/*
 * Main-thread handler that edits the comment dialog's text input. what 1 inserts a glyph image
 * span over a four-character placeholder and stores the word bitmap in the matching bitmapList
 * slot. what 3, 4 and 5 show toasts, and 3 and 4 also clear the drawing. what 6 terminates the
 * stroke string and starts a RecognitionThread, which replies to the update handler. Glyph n
 * occupies characters 4n to 4n+3 and bitmapList entry n.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.core.BJCAAnySignGenUtil;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import java.util.ArrayList;
import java.util.List;

class RecognizeHandler extends Handler {
	final CommentDialog owner;
	RecognizeHandler(CommentDialog owner){
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if(null!=msg){
			switch (msg.what) {
			case 1:		
				owner.isRefreshing=false;
				List<Bitmap> bitmaps = (ArrayList<Bitmap>) msg.obj;
				BJCAAnySignTaggedImageSpan span = new BJCAAnySignTaggedImageSpan(owner.context, bitmaps.get(0));
				// The four placeholder characters are hidden under the image span set over offsets
				// 0 to 4.
				SpannableString string = new SpannableString("face");
				int cursor = owner.inputEditText.getSelectionStartWithoutLineBreak();
				int absCursor = owner.inputEditText.getSelectionStart();
				Editable edit = owner.inputEditText.getEditableText();
				// When the cursor is on the last slot the completion tip is shown. For example
				// textLength 4 with cursor 12 gives slot 3.
				if (cursor / 4 == owner.textLength - 1) {
					owner.tipTextView.setText("输入完成！");
				}
				// With the cursor inside the text the glyph is inserted mid-text and bitmapList
				// gets an insert at the same slot; otherwise both are appended at the end.
				if (absCursor >= 0 && absCursor < owner.inputEditText.length()) {
					span.tag = cursor / 4;
					BJCAAnySignTaggedImageSpan[] spans = edit.getSpans(0, edit.length(), BJCAAnySignTaggedImageSpan.class);
					// Existing spans from the new slot onward get their tags raised by one so tags
					// keep matching bitmapList indices after the insert.
					for (int i = span.tag; i < spans.length; i++) {
						spans[i].tag++;
					}
					// The span covers all four placeholder characters.
					string.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					owner.inputEditText.insert(cursor, string);
					
					owner.bitmapList.add(cursor / 4, bitmaps.get(1));
					
					owner.updateHintText();
				} else {
					span.tag = cursor / 4;
					string.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					owner.inputEditText.appendSpan(string);
					
					owner.bitmapList.add(bitmaps.get(1));		
				}
				// In portrait the fixed bitmap is also added to the board view.
				if (owner.isPortrait) {
					owner.boardView.addBitmap(owner.touchView.getFixedBitmap());
				}
				if (owner.touchView != null) {
					owner.touchView.clearDrawing();
				}
				break;

			case 2:	
				int msgCursor = (Integer)msg.obj;
				Editable editable = owner.inputEditText.getEditableText();
				BJCAAnySignTaggedImageSpan[] spans = editable.getSpans(0, editable.length(), BJCAAnySignTaggedImageSpan.class);
				// Orders spans ascending by tag: any later span with a smaller tag is swapped into
				// slot i.
				for(int i = 0; i < spans.length; i++){
					for(int k = i; k < spans.length; k++){
						if(spans[k].tag < spans[i].tag){
							BJCAAnySignTaggedImageSpan span_s = spans[i];
							spans[i] = spans[k];
							spans[k] = span_s;
						}
					}
				}
				int cursor_result = msgCursor/4;
				if(spans.length != 0 && msgCursor >= 0 && cursor_result < 0){
				}
				break;

			case 3:
				//清屏
				if (owner.touchView != null) {
					owner.touchView.clearDrawing();
				}
				Toast toast_error3 = Toast.makeText(owner.context,"请在输入框内输入",Toast.LENGTH_LONG);	
				toast_error3.show();
				break;
			case 4:
				Toast toast_error4 = Toast.makeText(owner.context,"您已输入完毕",Toast.LENGTH_LONG);	
				toast_error4.show();
				
				//清屏
				if (owner.touchView != null) {
					owner.touchView.clearDrawing();
				}
				owner.currentCharView.setText("");
				break;
			case 5:
				Toast toast_error5 = Toast.makeText(owner.context,"请您将确认信息输入完毕",Toast.LENGTH_LONG);	
				toast_error5.show();
				break;
			case 6:{
				int selection = owner.inputEditText.getSelectionStartWithoutLineBreak();
				int glyphIndex = selection/4;           
				StringBuilder strokes = owner.touchView.getStrings(); 
				// Appends the terminating record -1,0,-1,-1 to the collected strokes before they
				// are sent.
				strokes.append("-1,");
				strokes.append("0,");
				strokes.append("-1").append(",").append("-1");
				if(strokes.length()<10){
					owner.updateHandler.sendEmptyMessage(3);
				}else{           			
					// Without a network, what 2 goes to the update handler. With one, the expected
					// character at the glyph slot is formatted, and if the result is empty it is
					// accepted through what 1 with no recognition run.
					if(BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.context)){
						String expected = owner.displayText.subSequence(glyphIndex, glyphIndex + 1).toString();
						String word = BJCAAnySignGenUtil.format(expected);
						if(word.equals("")){
							owner.updateHandler.sendEmptyMessage(1);            			
						}else{            				
							new RecognitionThread(this, strokes, expected).start();
						}
					}else{
						owner.updateHandler.sendEmptyMessage(2);
					}
				}
			break;
			}
			default:
				break;
			}
			// The superclass handler runs for every non-null message after the switch.
			super.handleMessage(msg);
		}
	}
}
