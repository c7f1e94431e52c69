/*
 * Runs a full-screen handwriting pad built on a LinePathView. Toolbar buttons hand the activity to
 * separate listener classes for exit, save, clear and the two popups. The color and width popups
 * are created lazily by static helpers, and the helpers keep them in this activity's fields. Those
 * fields, strokeWidth and widthSeekBar, are package-visible so the listeners can read and change
 * them. SignFileSDKInstance.isSetColor decides whether the color and width controls are shown.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlatix.ui.LinePathView;
import com.renlatix.ui.PaintPopupWindow;

public class SignActivity extends Activity {
	LinearLayout toolbar = null;//工具条
	LinePathView signView = null;//手写板
	private LinearLayout paintLayout = null;//笔颜色宽度条
	private ImageButton backButton = null;//退出按钮
	private ImageButton okButton = null;//确认按钮
	private ImageButton eraserButton = null;// 橡皮擦按钮
	ImageButton paintButton = null;
	ImageButton widthButton = null;
	PaintPopupWindow paintPopup = null;// 颜色列表
	PopupWindow widthPopup = null;// 宽度列表
	
	String label = "";
	int strokeWidth = 10;//笔宽度
	SeekBar widthSeekBar = null;
	
	// 关闭已有的颜色弹窗，或首次创建它；并记录当前笔颜色
	static void showColorPopup(SignActivity activity) {
		if (activity.paintPopup != null) {
			activity.paintPopup.dismiss();
		} else {
			// 1300 pixels wide, wrap-content height (-2) and focusable; the listeners are attached
			// only once, when the popup is created.
			activity.paintPopup = new PaintPopupWindow(activity, 1300, -2, true);
			activity.paintPopup.setOnDismissListener(new ColorPopupDismissListener(activity));
			activity.paintPopup.getContentView();
			activity.paintPopup.setChangeColorLister(new PenColorChangeListener(activity));
		}
		// ORing with 0xff000000 forces full opacity; for example, 0x00FF0000 becomes 0xFFFF0000.
		int color = activity.signView.getPenColor() | 0xff000000;
		activity.paintPopup.setOldColor(color);
	}
	
	// 关闭已有的宽度弹窗，或首次创建它；并按当前笔宽设置进度条
	static void showWidthPopup(SignActivity activity) {
		if (activity.widthPopup != null) {
			activity.widthPopup.dismiss();
		} else {
			View view = activity.getLayoutInflater()
					.inflate(Utils.getDrawableId(activity, "renlatix_kuan_popup", "layout"), null, false);
			// 750 pixels wide and wrap-content high; widthSeekBar is stored on the activity, so
			// later calls can reuse it.
			activity.widthPopup = new PopupWindow(view, 750, -2, true);
			activity.widthPopup.setFocusable(true);
			activity.widthPopup.setOutsideTouchable(true);
			view.setOnTouchListener(new OutsideTouchDismissListener(activity));
			activity.widthSeekBar = (SeekBar) view.findViewById(Utils.getDrawableId(activity, "width_seekpar", "id"));
			TextView widthText = (TextView) view.findViewById(Utils.getDrawableId(activity, "width_textview", "id"));
			activity.widthSeekBar.setOnSeekBarChangeListener(new PaintWidthSeekBarListener(activity, widthText));
			activity.widthPopup.setOnDismissListener(new WidthPopupDismissListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthCancel_btn", "id"))
					.setOnClickListener(new PaintWidthPresetListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthOK_btn", "id")).setOnClickListener(new PaintWidthSeekConfirmListener(activity));
		}
		int paintWidth = activity.signView.getPaintWidth();
		// Widths of 10 or less clamp to 10, 11 to 20 stay as they are, and widths above 20 drop by
		// 1. The progress then works out to the width minus 10. Examples: 8 gives progress 0, 15
		// gives 5, and 25 gives 24 and progress 14.
		if (paintWidth - 10 <= 0) {
			paintWidth = 10;
		} else if (paintWidth > 20) {
			paintWidth--;
		}
		activity.strokeWidth = paintWidth;
		paintWidth--;
		activity.widthSeekBar.setProgress(paintWidth - 9);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		this.setContentView(Utils.getDrawableId(this, "renlatix_sign", "layout"));
		
		//获得手写板实例
		signView = (LinePathView) findViewById(Utils.getDrawableId(this, "signview", "id"));
		// Gives the pad focus so it receives input first.
		signView.requestFocus();
		//工具条
		toolbar = (LinearLayout) findViewById(Utils.getDrawableId(this, "toolbar_sign", "id"));
		//退出按钮
        backButton = (ImageButton) findViewById(Utils.getDrawableId(this, "back_btn", "id"));
		backButton.setOnClickListener(new SignExitListener(this));
		//确定按钮
		okButton = (ImageButton) findViewById(Utils.getDrawableId(this, "ok_btn", "id"));
		okButton.setOnClickListener(new SaveSignatureListener(this));
		//橡皮擦按钮
		eraserButton = (ImageButton) findViewById(Utils.getDrawableId(this, "eraser_btn", "id"));
		eraserButton.setOnClickListener(new ClearSignatureListener(this));
		
		//笔颜色宽度
		paintLayout = (LinearLayout) findViewById(Utils.getDrawableId(this, "layout_paint", "id"));
		// Only the value 1 shows the color and width controls.
		if (SignFileSDKInstance.isSetColor == 1) {
			paintLayout.setVisibility(View.VISIBLE);
		}
		else {
			paintLayout.setVisibility(View.GONE);
		}
		paintButton = (ImageButton) findViewById(Utils.getDrawableId(this, "paint_btn", "id"));
		// The paint_btn button opens the width popup.
		paintButton.setOnClickListener(new ShowWidthPopupListener(this));
		
		widthButton = (ImageButton) findViewById(Utils.getDrawableId(this, "kuan_btn", "id"));
		// The kuan_btn button opens the color popup.
		widthButton.setOnClickListener(new ShowColorPopupListener(this));
	}
}
