/*
 * Shows a PIN entry screen built entirely in code: a bottom-aligned white panel with a title, six
 * masked digit boxes and a 3x4 keypad whose ten digit keys get shuffled labels. Each digit key
 * enters the digit that randomKeys maps to its position. The digits collect in data while flag
 * counts them and marks the next box, and at six the joined string is sent through the static
 * CheckPinResultCallBack. The close icon, the blank bottom-left key and Back instead report a
 * user-cancel result with pin "C". onCreate registers the activity with ActivtyManager and in the
 * static instance so that the static closeActivity can pop it. setOnClickListenerCallBack must run
 * before any key is used, because every handler calls checkPin directly.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.commonactivity.ActivtyManager;
import com.renlelio.mkey.sof.activity.commonactivity.AlarmService;
import com.renlelio.mkey.sof.activity.commonactivity.LayoutUtil;
import com.renlelio.mkey.sof.constant.InnerResultCodeConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InputPinActivity extends Activity {
	/**
	 * 淡出背景
	 */
	private RelativeLayout mainRL;
	/**
	 * Title bar row holding the close icon at the left and the centred title.
	 */
	private RelativeLayout subContentRL;
	private LinearLayout contentLL;
	/**
	 * Horizontal row of the six digit boxes, with weight sum 6.
	 */
	private LinearLayout subContentLL;
	/**
	 * The four keypad rows, top to bottom: three digit keys each in rows one to three, then
	 * cancel, digit and delete.
	 */
	private LinearLayout subKeyboardLL1;
	private LinearLayout subKeyboardLL2;
	private LinearLayout subKeyboardLL3;
	private LinearLayout subKeyboardLL4;

	/** 关闭按钮 */
	private ImageView close;
	/** 页面主标题 */
	private TextView tvContentTitle;
	/** 密码框分割图片 */
	private ImageView ivMain;
	/** 密码框 */
	private TextView tv1;
	/**
	 * The six digit boxes. Each shows "●" once its digit is entered and never the digit itself.
	 */
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	/**
	 * Holds tv1 to tv6 in order, so the current flag value is the index of the next box to fill.
	 */
	List<TextView> listtv;
	/**
	 * Text in the button row. Clicking it sends an empty pin through the callback.
	 */
	private TextView tvChangePin;
	/** 按钮区域 */
	private RelativeLayout subContentBtnRL;
	private RelativeLayout forgetPinRL;
	private TextView tvForgetPin;
	// 修改密码
	private RelativeLayout changePinRL;
	private RelativeLayout eye_relative;
	/** 键盘 */

	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn_dell, btn0, btn_conf;
	/** 点击标记 */
	int flag = 0;

	/**
	 * Static, so one result object is shared by every instance and reused on each callback. Fields
	 * set by an earlier callback stay set until overwritten.
	 */
	static PinResultVo pinResultVo = new PinResultVo();
	/**
	 * Digits entered so far, as one-character strings in entry order. input and the delete key
	 * keep its size equal to flag.
	 */
	List<String> data;
	/**
	 * Most recently created instance. closeActivity pops it, and onDestroy clears it.
	 */
	private static Activity instance;
	/**
	 * Receiver of every result this screen produces. It is set only through
	 * setOnClickListenerCallBack.
	 */
	static CheckPinResultCallBack checkPin;
	/**
	 * Shared manager that this activity is pushed onto in onCreate and popped from in
	 * closeActivity.
	 */
	private static ActivtyManager activtyManager;

	/**
	 * Joins the collected digits in entry order, e.g. ["3","0","7","1","9","4"] gives "307194",
	 * stores it with SAR_OK and passes the shared result object to the callback. With fewer than
	 * six digits it only shows a toast. It neither clears the boxes nor closes the screen.
	 */
	private void cheakPin() {
		if (data.size() >= 6) {

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				sb.append(data.get(i));
			}
			pinResultVo.setSetPin(String.valueOf(sb));
			pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			pinResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);

		} else {
			Toast.makeText(InputPinActivity.this, "请填写6位手机盾密码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Key position to digit map: randomKeys[k] is both the label of key btnk and the digit that
	 * key enters.
	 */
	int[] randomKeys;

	/**
	 * Static so other code can close the screen. It does nothing before onCreate has run or after
	 * onDestroy has cleared instance.
	 */
	public static void closeActivity() {
		if (null != activtyManager && null != instance) {
			activtyManager.popOneActivity(instance);
		}
	}

	/**
	 * Builds the whole view tree and installs it with setContentView. It must run before initview,
	 * which reads the buttons and boxes created here. The root fills the screen with
	 * LayoutUtil.transparentColor, and the white content column is pinned to its bottom.
	 */
	private void generateContextView() {
		/* 最底层背景视图 */
		mainRL = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(mainRLParams);
		mainRL.setBackgroundColor(LayoutUtil.transparentColor);

		/* 内容区 */
		contentLL = new LinearLayout(this);
		RelativeLayout.LayoutParams contentLLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLL.setLayoutParams(contentLLParams);
		contentLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
		contentLL.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams subContentRLparams;
		LinearLayout.LayoutParams subContentLLParams;
		LinearLayout.LayoutParams subKeyboardLLParams;
		LinearLayout.LayoutParams subKeyboardLLParams1;
		LinearLayout.LayoutParams subKeyboardLLParams2;
		LinearLayout.LayoutParams subKeyboardLLParams4;
		RelativeLayout.LayoutParams titleTVParams;

		LinearLayout.LayoutParams viewLayoutParams;

		/* 标题栏 */
		subContentRL = new RelativeLayout(this);
		subContentRLparams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subContentRL.setLayoutParams(subContentRLparams);

		close = new ImageView(this);
		// Close icon is 20dp square, vertically centred, with a 15dp left margin.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(InputPinActivity.this, 20), LayoutUtil.dip2px(InputPinActivity.this, 20));

		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);

		closeParams.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 15), 0, 0, 0);
		close.setLayoutParams(closeParams);
		BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "ico_guanbi");
		close.setBackgroundDrawable(bitMapDrawable);
		subContentRL.addView(close);

		// 弹窗页面的标题
		tvContentTitle = new TextView(this);
		titleTVParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTVParams.setMargins(0, LayoutUtil.dip2px(InputPinActivity.this, 12), 0, LayoutUtil.dip2px(InputPinActivity.this, 12));
		tvContentTitle.setLayoutParams(titleTVParams);
		tvContentTitle.setText("请输入" + InnerResultCodeConstant.MAKE_TIPS);
		tvContentTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		tvContentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		subContentRL.addView(tvContentTitle);
		contentLL.addView(subContentRL);

		ivMain = new ImageView(this);
		// Divider 1dp high with 5dp side margins and 15dp below it, separating the title from the
		// boxes.
		viewLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(InputPinActivity.this, 1));
		viewLayoutParams.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 5), 0, LayoutUtil.dip2px(InputPinActivity.this, 5), LayoutUtil.dip2px(InputPinActivity.this, 15));
		ivMain.setLayoutParams(viewLayoutParams);
		ivMain.setBackgroundColor(Color.parseColor("#dddddd"));
		contentLL.addView(ivMain);

		/* 密码输入框 */
		subContentLL = new LinearLayout(this);
		subContentLLParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subContentLLParams.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 15), 0, LayoutUtil.dip2px(InputPinActivity.this, 15), 0);
		subContentLL.setLayoutParams(subContentLLParams);
		subContentLL.setOrientation(LinearLayout.HORIZONTAL);
		subContentLL.setWeightSum(6);
		tv1 = new TextView(this);
		// One params object shared by all six boxes: width 0 with weight 1 out of a sum of 6 gives
		// each box one sixth of the row width, at 50dp high.
		subContentLLParams = new LinearLayout.LayoutParams(0, LayoutUtil.dip2px(InputPinActivity.this, 50));
		subContentLLParams.weight = 1;
		tv1.setLayoutParams(subContentLLParams);
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// The left, centre and right background images make the six boxes read as one framed
		// strip.
		BitmapDrawable bitMapDrawable1 = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "pswd_bg_l");
		tv1.setBackgroundDrawable(bitMapDrawable1);
		tv1.setSingleLine();
		tv1.setGravity(Gravity.CENTER);
		subContentLL.addView(tv1);

		tv2 = new TextView(this);
		tv2.setLayoutParams(subContentLLParams);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// 中间背景
		BitmapDrawable bitMapDrawable12 = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "pswd_bg_c");
		tv2.setBackgroundDrawable(bitMapDrawable12);
		tv2.setSingleLine();
		tv2.setGravity(Gravity.CENTER);
		subContentLL.addView(tv2);

		tv3 = new TextView(this);
		tv3.setLayoutParams(subContentLLParams);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// 中间背景
		tv3.setBackgroundDrawable(bitMapDrawable12);
		tv3.setSingleLine();
		tv3.setGravity(Gravity.CENTER);
		subContentLL.addView(tv3);

		tv4 = new TextView(this);
		tv4.setLayoutParams(subContentLLParams);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// 中间背景
		tv4.setBackgroundDrawable(bitMapDrawable12);
		tv4.setSingleLine();
		tv4.setGravity(Gravity.CENTER);
		subContentLL.addView(tv4);

		tv5 = new TextView(this);
		tv5.setLayoutParams(subContentLLParams);
		tv5.setTextColor(Color.parseColor("#000000"));
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// 中间背景
		tv5.setBackgroundDrawable(bitMapDrawable12);
		tv5.setSingleLine();
		tv5.setGravity(Gravity.CENTER);
		subContentLL.addView(tv5);

		tv6 = new TextView(this);
		tv6.setLayoutParams(subContentLLParams);
		tv6.setTextColor(Color.parseColor("#000000"));
		tv6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// 右侧背景
		BitmapDrawable bitMapDrawable16 = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "pswd_bg_r");
		tv6.setBackgroundDrawable(bitMapDrawable16);
		tv6.setSingleLine();
		tv6.setGravity(Gravity.CENTER);
		subContentLL.addView(tv6);

		contentLL.addView(subContentLL);

		subContentBtnRL = new RelativeLayout(this);
		subContentLLParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subContentLLParams.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 15), LayoutUtil.dip2px(InputPinActivity.this, 15), LayoutUtil.dip2px(InputPinActivity.this, 15), LayoutUtil.dip2px(InputPinActivity.this, 15));
		subContentBtnRL.setLayoutParams(subContentLLParams);

		// Left-aligned holder for the text in the button row below the boxes.
		changePinRL = new RelativeLayout(this);
		RelativeLayout.LayoutParams changePinRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		changePinRLParams.addRule(RelativeLayout.CENTER_VERTICAL);
		changePinRLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		changePinRL.setLayoutParams(changePinRLParams);
		tvChangePin = new TextView(this);
		RelativeLayout.LayoutParams changePinRLParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		changePinRLParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		tvChangePin.setLayoutParams(changePinRLParams1);
		tvChangePin.setText("修改密码");
		tvChangePin.setTextColor(Color.parseColor(LayoutUtil.colorselect));
		tvChangePin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvChangePin.setVisibility(View.VISIBLE);
		changePinRL.addView(tvChangePin);
		subContentBtnRL.addView(changePinRL);

		contentLL.addView(subContentBtnRL);

		subKeyboardLL1 = new LinearLayout(this);
		subKeyboardLLParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subKeyboardLLParams1.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 3), LayoutUtil.dip2px(InputPinActivity.this, 10), LayoutUtil.dip2px(InputPinActivity.this, 3), 0);
		subKeyboardLL1.setLayoutParams(subKeyboardLLParams1);
		subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);

		// 创建键盘
		btn1 = new Button(this);

		// Shared by all twelve keys: 52dp high with weight 1, so the three keys in each row split
		// its width equally.
		subKeyboardLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(InputPinActivity.this, 52));
		subKeyboardLLParams.weight = 1;
		btn1.setLayoutParams(subKeyboardLLParams);
		btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		// Placeholder label. updateKeyBoard, called from initview, replaces every digit label.
		btn1.setText("1");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn1);

		btn2 = new Button(this);
		btn2.setLayoutParams(subKeyboardLLParams);
		btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn2.setText("2");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn2);

		btn3 = new Button(this);
		btn3.setLayoutParams(subKeyboardLLParams);
		btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn3.setText("3");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn3);

		contentLL.addView(subKeyboardLL1);

		subKeyboardLL2 = new LinearLayout(this);
		subKeyboardLLParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subKeyboardLLParams2.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 3), 0, LayoutUtil.dip2px(InputPinActivity.this, 3), 0);
		subKeyboardLL2.setLayoutParams(subKeyboardLLParams2);
		subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);

		btn4 = new Button(this);
		btn4.setLayoutParams(subKeyboardLLParams);
		btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn4.setText("4");
		btn4.setGravity(Gravity.CENTER);
		btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn4);

		btn5 = new Button(this);
		btn5.setLayoutParams(subKeyboardLLParams);
		btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn5.setText("5");
		btn5.setGravity(Gravity.CENTER);
		btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn5);

		btn6 = new Button(this);
		btn6.setLayoutParams(subKeyboardLLParams);
		btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn6.setText("6");
		btn6.setGravity(Gravity.CENTER);
		btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn6);

		contentLL.addView(subKeyboardLL2);

		subKeyboardLL3 = new LinearLayout(this);
		subKeyboardLL3.setLayoutParams(subKeyboardLLParams2);
		subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);

		btn7 = new Button(this);
		btn7.setLayoutParams(subKeyboardLLParams);
		btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn7.setText("7");
		btn7.setGravity(Gravity.CENTER);
		btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn7);

		btn8 = new Button(this);
		btn8.setLayoutParams(subKeyboardLLParams);
		btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn8.setText("8");
		btn8.setGravity(Gravity.CENTER);
		btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn8);

		btn9 = new Button(this);
		btn9.setLayoutParams(subKeyboardLLParams);
		btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn9.setText("9");
		btn9.setGravity(Gravity.CENTER);
		btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn9);

		contentLL.addView(subKeyboardLL3);

		subKeyboardLL4 = new LinearLayout(this);
		subKeyboardLLParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subKeyboardLLParams4.setMargins(LayoutUtil.dip2px(InputPinActivity.this, 3), 0, LayoutUtil.dip2px(InputPinActivity.this, 3), LayoutUtil.dip2px(InputPinActivity.this, 3));

		subKeyboardLL4.setLayoutParams(subKeyboardLLParams4);
		subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);

		// Bottom-left key with no text and a "close_kong" background. Its handler in initview
		// makes it a cancel key.
		btn_conf = new Button(this);
		btn_conf.setLayoutParams(subKeyboardLLParams);
		BitmapDrawable bitMapDrawable6 = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "close_kong");
		btn_conf.setBackgroundDrawable(bitMapDrawable6);
		btn_conf.setGravity(Gravity.CENTER);
		btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_conf);

		btn0 = new Button(this);
		btn0.setLayoutParams(subKeyboardLLParams);
		btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(InputPinActivity.this));
		btn0.setText("0");
		btn0.setGravity(Gravity.CENTER);
		btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn0);

		// Bottom-right key with a "close_pay" background. Its handler in initview removes the last
		// digit.
		btn_dell = new Button(this);
		btn_dell.setLayoutParams(subKeyboardLLParams);
		BitmapDrawable bitMapDrawable5 = LayoutUtil.getBitMapDrawable(InputPinActivity.this, "close_pay");
		btn_dell.setBackgroundDrawable(bitMapDrawable5);
		btn_dell.setGravity(Gravity.CENTER);
		btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_dell);

		contentLL.addView(subKeyboardLL4);

		mainRL.addView(contentLL);

		// Installs the root. onCreate requests the no-title feature before this call, which is the
		// order Android requires.
		setContentView(mainRL);

	}

	/**
	 * Returns a random permutation of 0 to 9, filled slot by slot. Slot i keeps drawing until it
	 * gets a value not yet placed. The array starts as all zeros, so the duplicate scan always
	 * rejects 0, and 0 is handled separately below.
	 */
	private int[] getRandomNum() {
		Random r = new Random();

		int[] int_1 = new int[10];
		boolean flag, flag1, found;
		int i, j, temp = 0;
		flag = true;
		for (i = 0; i < 10; i++) {
			flag1 = true;
			while (flag1) {
				temp = r.nextInt(10);
				// The first 0 drawn ends the loop for this slot while the scan rejects it, so the
				// slot keeps its initial 0 and zero appears exactly once. Any later 0 is redrawn.
				// If 0 is never drawn, slots 0 to 8 get 1 to 9 and slot 9 can only end on a 0
				// draw.
				if (temp == (0)) {
					if (flag) {
						flag = false;
						// 第一次抽到0时，该位置保留数组初始值0
						flag1 = false;
					} else {
						continue;
					}
				}
				// Unfilled slots hold 0, which never equals a nonzero draw, so this scan only
				// detects digits 1 to 9 already placed.
				found = false;
				for (j = 0; j < 10; j++) {
					if (temp == int_1[j]) {
						found = true;
						break;
					}
				}
				if (!found) {
					int_1[i] = temp;
					break;
				}
			}
		}
		return int_1;
	}

	/**
	 * Static setter, so the callback is shared by all instances. It must be called before the
	 * screen is used.
	 */
	public static void setOnClickListenerCallBack(CheckPinResultCallBack pin) {
		checkPin = pin;
	}

	/**
	 * 
	 * 更新键盘数字
	 */
	private void updateKeyBoard() {
		// Reshuffles, then labels each key btnk with randomKeys[k].
		randomKeys = getRandomNum();

		btn0.setText(new StringBuilder().append(randomKeys[0]).toString());
		btn1.setText(new StringBuilder().append(randomKeys[1]).toString());
		btn2.setText(new StringBuilder().append(randomKeys[2]).toString());
		btn3.setText(new StringBuilder().append(randomKeys[3]).toString());
		btn4.setText(new StringBuilder().append(randomKeys[4]).toString());
		btn5.setText(new StringBuilder().append(randomKeys[5]).toString());
		btn6.setText(new StringBuilder().append(randomKeys[6]).toString());
		btn7.setText(new StringBuilder().append(randomKeys[7]).toString());
		btn8.setText(new StringBuilder().append(randomKeys[8]).toString());
		btn9.setText(new StringBuilder().append(randomKeys[9]).toString());

	}

	/**
	 * Called from onCreate after generateContextView. It starts with an empty digit list and
	 * shuffled labels, then wires every key.
	 */
	public void initview() {
		data = new ArrayList<String>();
		listtv = new ArrayList<TextView>();
		listtv.add(tv1);
		listtv.add(tv2);
		listtv.add(tv3);
		listtv.add(tv4);
		listtv.add(tv5);
		listtv.add(tv6);

		updateKeyBoard();

		btn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads randomKeys when the key is clicked, so the digit entered always matches
				// the label currently shown on the key.
				String num = new StringBuilder().append(randomKeys[0]).toString();
				input(num);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[1]).toString();
				input(num);

			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[2]).toString();
				input(num);

			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[3]).toString();
				input(num);

			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[4]).toString();
				input(num);

			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[5]).toString();
				input(num);

			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[6]).toString();
				input(num);

			}
		});
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[7]).toString();
				input(num);

			}
		});
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[8]).toString();
				input(num);

			}
		});
		btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = new StringBuilder().append(randomKeys[9]).toString();
				input(num);

			}
		});

		// Steps flag back, then removes that digit and clears its box. Example: with flag 3, flag
		// becomes 2, data[2] is removed and tv3 is cleared. With nothing entered, flag stays 0 and
		// remove(0) on the empty list throws. The exception is caught and printed, so nothing
		// changes.
		btn_dell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (flag > 0) {
						flag--;
					}
					data.remove(flag);
					listtv.get(flag).setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Cancel: sends the user-cancel code with pin "C". Clearing needAlarm first keeps the
		// pause caused by closing from starting AlarmService, and then the screen is popped.
		btn_conf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
				pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
				pinResultVo.setSetPin("C");
				checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
				needAlarm = false;
				InputPinActivity.closeActivity();
			}
		});
		// Close icon behaves exactly like the cancel key.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
				pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
				pinResultVo.setSetPin("C");
				checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
				needAlarm = false;
				InputPinActivity.closeActivity();
			}
		});

		// Sends an empty pin while leaving the result code and description as the shared object
		// last held them. The screen is not closed here.
		tvChangePin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogHelper.error("------->>", "监听啊。。。");
				pinResultVo.setSetPin("");
				checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);

			}
		});
	}

	/**
	 * Ignores presses once six digits are held. Otherwise it records the digit, masks the box at
	 * index flag and advances flag. Example: the third press fills tv3 and moves flag from 2 to 3.
	 * The sixth press hands the PIN to cheakPin.
	 */
	public void input(String num) {
		if (flag < 6) {

			data.add(num);
			listtv.get(flag).setText("●");
			flag++;
			if (6 == flag) {
				cheakPin();
			}
		}
	}

	/**
	 * When true, onPause starts AlarmService to warn that the PIN screen was left. onKeyDown
	 * clears it for Home, as the close keys do, and sets it again for any other key.
	 */
	private Boolean needAlarm = true;

	/**
	 * Drops the title bar and clears FLAG_NOT_FOCUSABLE so the window can take key events.
	 * FLAG_SECURE keeps the window's content out of screenshots and non-secure displays. The
	 * instance is registered before the views are built and wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Window window = this.getWindow();
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		activtyManager = ActivtyManager.getInstance();
		activtyManager.pushOneActivity(InputPinActivity.this);
		instance = this;
		generateContextView();
		initview();
	}

	/**
	 * Only a first press of Back or Home (repeat count 0) is treated specially. Back reports a
	 * cancel and pops the screen but leaves needAlarm as it is. Home clears needAlarm, and any
	 * other key, or a repeated Back or Home, sets it again. Every key still goes on to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
				pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
				pinResultVo.setSetPin("C");
				checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
				InputPinActivity.closeActivity();
			} else {
				needAlarm = false;
			}

		} else {
			needAlarm = true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts AlarmService with the package name and a tip message as extras, before the default
	 * pause handling runs.
	 */
	@Override
	protected void onPause() {
		if (needAlarm == true) {
			Intent intent = new Intent(this, AlarmService.class);
			intent.putExtra("packageName", this.getPackageName());
			intent.putExtra("tip", "您离开了输入密码界面");
			startService(intent);
		}
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Clears the static reference only when it points at this instance, so a newer instance stays
	 * reachable by closeActivity.
	 */
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	
}
