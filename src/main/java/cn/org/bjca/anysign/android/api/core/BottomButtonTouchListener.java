/*
 * Handles touches on the signature panel's ok, eraser and cancel image buttons, giving each its
 * pressed drawable on ACTION_DOWN and its normal drawable again on ACTION_UP, and acts only on the
 * release. Ok saves a non-empty signature, notifies the dialog's confirm listener and closes the
 * dialog. Eraser clears the panel. Cancel closes the dialog and then reports cancellation.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class BottomButtonTouchListener implements View.OnTouchListener{
	final CommentDialog panel;
	final ImageButton okButton;
	final ImageButton eraserButton;
	final ImageButton cancelButton;
	BottomButtonTouchListener(CommentDialog panel, ImageButton okButton, ImageButton redrawButton, ImageButton cancelButton){
		super();
		this.panel = panel;
		this.okButton = okButton;
		this.eraserButton = redrawButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(okButton)) {
			
			// Consuming ACTION_DOWN keeps this view receiving the rest of the gesture, and moves
			// and other non-UP actions are swallowed so they do nothing.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getOKP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			
			v.setBackground(panel.configManager.getOK());

			// On an empty panel the release only restores the drawable and the dialog stays open.
			if (panel.panelView.hasSignature()) {
				
				panel.isTextInputDone = true;
				panel.panelView.saveSignature();
				panel.isTouchEnabled = true;
				if (panel.confirmListener != null) {

					panel.confirmListener.onConfirm();

				}
				panel.closeDialog();
			}
		} else if (v.equals(eraserButton)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getEraserP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			v.setBackground(panel.configManager.getEraser());
			panel.panelView.clear();
		} else if (v.equals(cancelButton)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackground(panel.configManager.getCancelP());
				return true;
			} else if(event.getAction() != MotionEvent.ACTION_UP){
				return true;
			}
			v.setBackground(panel.configManager.getCancel());
			
			// Closing comes before onCancel here, which is the reverse of the ok path, where the
			// listener runs first.
			panel.closeDialog();
			if (panel.confirmListener != null)
				panel.confirmListener.onCancel();
			return true;
		}
		// Ok and eraser releases also fall through to this false.
		return false;
	}

}
