/*
 * Deletes the glyph at the cursor when the delete button is released. It clears the handwriting
 * view and removes the matching entry from bitmapList so the text and the list stay aligned.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class DeleteTouchListener implements View.OnTouchListener {
final     CommentDialog panel;
final    ImageButton deleteButton;
DeleteTouchListener(CommentDialog panel, ImageButton deleteButton){
	super();
	this.panel = panel;
	this.deleteButton = deleteButton;
}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.equals(deleteButton)) {
			// DOWN and every other non-UP action are consumed; only the UP branch acts and then
			// returns false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (panel.inputEditText.delete()) {
					panel.touchView.clearDrawing();
					// The cursor is read after delete() has run, and its character offset / 4
					// picks the list slot to drop. For example offset 8 removes bitmap 2.
					int index = panel.inputEditText
							.getSelectionStartWithoutLineBreak() / 4;
					panel.bitmapList.remove(index);
					
				}
			} else {
				return true;
			}
		}
		return false;
	}

}
