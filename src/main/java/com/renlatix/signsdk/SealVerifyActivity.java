/*
 * Shows a dialog-sized window listing the verification result of each seal. onCreate reads three
 * Intent extras: a seal index, a seal count and a "result" string. The result string picks the
 * title icon and text. The index and count go to a SealVerifyAdapter, which builds one list row
 * per seal. Before the adapter is attached, the screen width is passed to adapter.setHeight, which
 * sets the row image size. The window is first set to 70% of the display width and then widened by
 * fitWindowToDisplay. The back key and touches outside the window close it.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatix.utils.LogUtils;

public class SealVerifyActivity extends Activity {
	public static final String SECSEAL_TAG = "SecSeal";
	public static final String SECSEAL_COUNT = "Seal_Count";
	private ListView listView;
	private SealVerifyAdapter adapter = null;
	
	//设置窗口位置
	private void fitWindowToDisplay()
	{
		Display d = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window takes the full display width, so calling this after onCreate's own sizing
		// replaces the 70% width set there.
		lp.width = d.getWidth();
		// -2 is WRAP_CONTENT, so the display height is chosen only if it is below -2; for any real
		// display height the window wraps its content.
		lp.height = -2 > d.getHeight() ? d.getHeight() : -2;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		fitWindowToDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.printLog_Error("\n SealVerifyActivity \n");
		// A recreated instance calls finish(), but there is no return, so the rest of this
		// onCreate still runs.
		if (savedInstanceState != null) {
			finish();
		}
		
		setContentView(Utils.getDrawableId(this, "renlatix_sealverify", "layout"));
		
		Window window = getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		
		android.view.WindowManager.LayoutParams p = window.getAttributes();
		// Shifts the window 150 pixels on the y axis from its gravity position.
		p.y = -150;
		p.width = (int) (d.getWidth() * 0.7);
		p.height = -2;
		window.setAttributes(p);
		
		Intent intent = getIntent();
		// Both extras default to 0 when absent; a count of 0 gives the adapter an empty list.
		final int index = intent.getIntExtra(SECSEAL_TAG, 0);
		final int count = intent.getIntExtra(SECSEAL_COUNT, 0);
		String result = intent.getStringExtra("result");
		TextView titleView = (TextView)findViewById(Utils.getDrawableId(this, "title", "id"));
		
		// The "result" extra must be present or equals throws; only these two values get
		// renlatix_right.
		if(result.equals("验证通过") || result.equals("---")) {
			Drawable img = getResources().getDrawable(Utils.getDrawableId(this, "renlatix_right", "drawable")); 
			int size = Utils.dip2px(this, 30);
			img.setBounds(0, 0, size, size);  
			titleView.setCompoundDrawables(img, null, null, null);
		}
		else {
			Drawable img = getResources().getDrawable(Utils.getDrawableId(this, "renlatix_error", "drawable")); 
			int size = Utils.dip2px(this, 30);
			img.setBounds(0, 0, size, size);  
			titleView.setCompoundDrawables(img, null, null, null);
		}
		titleView.setText("  在线状态: " + result);
		// Only the value 2 hides the status title; any other value shows it.
		if(SignFileSDKInstance.isShowVerifyStatusBarInfo == 2) {
			titleView.setVisibility(View.GONE);
		}
		else {
			titleView.setVisibility(View.VISIBLE);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		listView = (ListView)findViewById(Utils.getDrawableId(this, "verify_list", "id"));
		adapter = new SealVerifyAdapter(this, index, count);
		// The width in pixels, not the height, picks the row image size; for example, a
		// 1080-pixel-wide screen gives 130 dp.
		adapter.setHeight(dm.widthPixels);
		
		// Runs after the 70% width was applied, so the final width is the full display width.
		fitWindowToDisplay();
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Only the back key on ACTION_DOWN is consumed and closes the window; every other key goes
		// to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		}
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
    @Override   
    public boolean onTouchEvent(MotionEvent event) {
    	WindowManager.LayoutParams attr = this.getWindow().getAttributes();
    	Window window = this.getWindow();
    	Rect r = new Rect(0, 0, 
				window.getDecorView().getWidth(), window.getDecorView().getHeight());
		// Touches outside the window's bounds close the activity.
		if (!r.contains((int) event.getX(), (int) event.getY()))
		{
			finish();
		}
		// Returns false, so the touch is never reported as consumed.
		return false;
    }  
}
