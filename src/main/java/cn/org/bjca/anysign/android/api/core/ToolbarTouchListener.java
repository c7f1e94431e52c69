/*
 * Touch handler for the text-input dialog's toolbar ok, cancel and delete image buttons, each
 * showing its pressed drawable on DOWN and acting on UP. Ok confirms and closes only when text
 * exists, nothing has been confirmed yet and every glyph slot is filled. Cancel closes and reports
 * cancellation. Delete removes the glyph at the cursor with its bitmap and the last board image,
 * unless a drawing is being processed or a stroke is in progress.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ToolbarTouchListener implements View.OnTouchListener {

	final CommentDialog panel;
	final ImageButton okButton;
	final ImageButton cancelButton;
	final ImageButton deleteButton;
	ToolbarTouchListener(CommentDialog panel, ImageButton okButton, ImageButton cancelButton,ImageButton deleteButton){
		super();
		this.panel = panel;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
		this.deleteButton = deleteButton;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(okButton)) {
			
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getOKP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			
			v.setBackground(panel.configManager.getOK());
			//输入内容为空或已确认时不处理
			if (panel.inputEditText.length() == 0 || panel.isTextInputDone) {
				return false;
			}
			// For example textLength 3 needs at least 12 characters; 8 characters give 2 glyphs,
			// so what 5 is posted and nothing is confirmed.
			if(panel.inputEditText.getEditableText().length() / 4 < panel.textLength) {
				Message message = panel.refreshHandler.obtainMessage();
				message.what = 5;
				panel.refreshHandler.sendMessage(message);
				return false;
			}

			panel.isTextInputDone = true;
			panel.isTouchEnabled = true;
			if (panel.confirmListener != null)
				panel.confirmListener.onConfirm();
			panel.closeDialog();
		} else if (v.equals(cancelButton)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getCancelP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			v.setBackground(panel.configManager.getCancel());

			panel.closeDialog();

			if (panel.confirmListener != null)
				panel.confirmListener.onCancel();
			return true;
		} else if (v.equals(deleteButton)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getDeleteP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			v.setBackground(panel.configManager.getDelete());
			// Delete is refused while isRefreshing or isWriting is set, so text and bitmapList are
			// not changed while a glyph is being produced.
			if(panel.isRefreshing){
				return true;
			}
			if(panel.touchView.isWriting){
				return true;
			}		

			if (panel.inputEditText.delete()) {
				panel.touchView.clearDrawing();

				// The slot is read after delete(): cursor offset / 4, so offset 4 removes
				// bitmapList entry 1.
				int index = panel.inputEditText
						.getSelectionStartWithoutLineBreak() / 4;
				panel.bitmapList.remove(index);

			}
			// removeLast runs even when delete() removed nothing.
			panel.boardView.removeLast();
		}
		return false;
	}
}
