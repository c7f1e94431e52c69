/*
 * Touch handler for the signature panel's ok and cancel image buttons, with pressed drawables on
 * DOWN and actions on UP. Ok can be held back until the panel content is recognized; otherwise it
 * saves a drawn signature, confirms and closes. Cancel closes the dialog and, when a listener is
 * set, first saves the signature if the config manager holds a bitmap buffer, then reports
 * cancellation.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class OkCancelTouchListener implements View.OnTouchListener{

	final CommentDialog panel;
	final ImageButton okButton;
	final ImageButton cancelButton;
	OkCancelTouchListener(CommentDialog panel, ImageButton okButton, ImageButton cancelButton){
		super();
		this.panel = panel;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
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
			// The recognition gate applies only when both the comment's isdistinguish and the OCR
			// singleton's PAD_DIS are set. An unrecognized panel then returns false with the
			// drawable already restored.
			if(panel.commentObj.isdistinguish && BJCAAnySignOCRObj.getSingleton().PAD_DIS
					&& !panel.panelView.isRecognized()){
				return false;
			}
			if (panel.panelView.hasSignature()) {
				
				panel.isTextInputDone = true;
				panel.panelView.saveSignature();
				panel.isTouchEnabled = true;
				if (panel.confirmListener != null) {

					panel.confirmListener.onConfirm();

				}
				panel.closeDialog();
			}
		} else if (v.equals(cancelButton)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getCancelP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			v.setBackground(panel.configManager.getCancel());
			panel.closeDialog();
			if (panel.confirmListener != null){
				// This save runs only when a confirm listener is registered.
				if(panel.configManager.getBitmapBuffer() != null){
					panel.panelView.saveSignature();
				}
				panel.confirmListener.onCancel();
			}
			return true;
		}
		return false;
	}

}
