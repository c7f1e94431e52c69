/*
 * Bridges the double-view signing widget's callbacks to the dialog. On confirm it merges the
 * returned scaled bitmaps and points into one bitmap, sized and styled from the comment settings,
 * stores it as doubleViewBitmap and notifies the confirm listener. Cancel is forwarded and delete
 * is ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

class DoubleViewCallback implements BJCAAnySignDoubleViewListener{
    final CommentDialog panel;
    
    DoubleViewCallback(CommentDialog panel){
        super();
        this.panel = panel;
    }
    
	@Override
	public void onConfirm(ArrayList<ScaleBitmapAndPoints> points) {
		BJCAAnysignUtils anysignUtils = new BJCAAnysignUtils(panel.context);
		// single_width and single_height are cast to int, which truncates any fraction, and the
		// pen's lineMax and colour come from the same comment object.
		panel.doubleViewBitmap = anysignUtils.finalBitmap(points, (int)panel.commentObj.single_width, (int)panel.commentObj.single_height, panel.commentObj.lineMax, panel.commentObj.penColor);

		if (panel.confirmListener != null) {
			panel.confirmListener.onConfirm();
		}
		return;
	}

	@Override
	public void onDelete() {		
	}

	@Override
	public void onCancel() {
		if (panel.confirmListener != null) {
			panel.confirmListener.onCancel();
		}
	}

}
