/*
 * Click handler for the text-input dialog's ok and cancel buttons. Ok confirms and closes only
 * when every glyph slot is filled and otherwise posts what 5 to the refresh handler; cancel closes
 * the dialog and reports cancellation.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.View;
import android.widget.Button;

class ButtonClickListener implements View.OnClickListener {
	final CommentDialog panel;
	final Button okButton;
	final Button cancelButton;
	ButtonClickListener(CommentDialog panel, Button okButton, Button cancelButton){
		super();
		this.panel = panel;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public void onClick(View v) {
		
		if (v.equals(okButton)) {
			
			// Each glyph takes four characters in the edit text, so length / 4 counts glyphs. For
			// example 11 characters give 2, and with textLength 3 this posts what 5, which
			// RecognizeHandler answers with a toast asking for all input.
			if(panel.inputEditText.getEditableText().length() / 4 < panel.textLength) {
				Message message = panel.refreshHandler.obtainMessage();
				message.what = 5;
				panel.refreshHandler.sendMessage(message);
				return;
			}
			
			panel.isTextInputDone = true;
			panel.isTouchEnabled = true;
			if (panel.confirmListener != null) {

				panel.confirmListener.onConfirm();

			}
			panel.closeDialog();
		} else if (v.equals(cancelButton)) {
			panel.closeDialog();
			if (panel.confirmListener != null)
				panel.confirmListener.onCancel();
		};
	}
}
