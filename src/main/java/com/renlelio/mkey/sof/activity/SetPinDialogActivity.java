/*
 * Shows a dialog-style screen, built entirely in code, where the user enters a six-digit PIN twice
 * on an on-screen keypad with shuffled digits, and reports the outcome through a static callback.
 * Touching either field shows the keypad and selects which digit list, data or dataTwo, later key
 * presses go to. Each press goes through input(), which appends to that list and rebuilds the
 * field's text. The delete key removes from the same list in the same way. Confirm, close and Back
 * each fill the shared static PinResultVo and pass it to the registered callback before popping
 * the activity. onPause starts AlarmService unless needAlarm has been cleared.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SetPinDialogActivity extends Activity {
	/**
	 * btn0 to btn9 are the digit keys, whose labels come from randomKeys. btn_conf hides the
	 * keypad, btn_dell deletes the last digit, and confirme validates and submits both fields.
	 */
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10,btn_conf,btn_dell,confirme;
	private ImageView closeImg;
	private Button submit_bun;
	private LinearLayout subKeyboardLL1, subKeyboardLL2, subKeyboardLL3, subKeyboardLL4;
	private LinearLayout keyboardLL;
    private RelativeLayout keybordRlative;
	private LinearLayout contentLL;
	private RelativeLayout subContentRL;
	private TextView tvSetPinTitle,tvKeyboard;
	private RelativeLayout mainRL;
    ActivtyManager activtyManager;
    private String mark;
    /**
     * Digits typed into the first field, kept in order; the first field's text is always rebuilt
     * by joining this list.
     */
    List<String> data;
    /**
     * Same as data, but for the second (confirmation) field.
     */
    List<String> dataTwo;
    EditText firstPass;
    EditText secondPass;
    /**
     * Kept equal to the selected list's size: the touch handlers reset it from data.size() or
     * dataTwo.size(), input() raises it, and delete lowers it. That is why the digit cap of 6
     * applies to each field separately.
     */
    int flag =0;//当前输入框已录入的位数
    /**
     * 1：第一个输入框，2：第二个输入框
     */
    int inputFlag=1;
    /**
     * 该变量用于判断是否运行闹钟
     */
    private Boolean needAlarm=true;

	// 输入框弹出输入键盘
	RelativeLayout keyboardRL;
	/**
	 * randomKeys[i] is the digit shown on btnI and the digit that btnI enters, so a key's label
	 * and its value always agree.
	 */
	int[] randomKeys;

	/**
	 * Builds the whole view tree and calls setContentView, so it must run after
	 * requestWindowFeature and before any field, button or listener is used.
	 */
	@SuppressLint("NewApi")
	private void generateContextView() {
		// 创建主布局
		mainRL = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainRLLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(mainRLLP);
		// 创建主容器
		contentLL = new LinearLayout(this);
		RelativeLayout.LayoutParams contentLPR = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLPR.setMargins(LayoutUtil.dip2px(this, 30), 0, LayoutUtil.dip2px(this, 30), 0);
		// Centers the PIN card in the full-screen transparent root, with 30dp margins on each
		// side.
		contentLPR.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLL.setLayoutParams(contentLPR);
		contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, ""));
		contentLL.setOrientation(LinearLayout.VERTICAL);
		// 创建子布局
		subContentRL = new RelativeLayout(this);
		LinearLayout.LayoutParams subRLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		subRLP.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20),
				LayoutUtil.dip2px(this, 10));
		subContentRL.setLayoutParams(subRLP);
		subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);
		// 标题
		tvSetPinTitle = new TextView(this);
		RelativeLayout.LayoutParams pinTitleLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tvSetPinTitle.setLayoutParams(pinTitleLP);
		tvSetPinTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSetPinTitle.setText("设置"+InnerResultCodeConstant.MAKE_TIPS);
		tvSetPinTitle.setTextColor(Color.parseColor("#000000"));
        tvSetPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		subContentRL.addView(tvSetPinTitle);
		// 关闭键
		closeImg = new ImageView(this);
		RelativeLayout.LayoutParams closeImgRLP = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 15),
				LayoutUtil.dip2px(this, 15));
		closeImgRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImg.setLayoutParams(closeImgRLP);
		BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(this, "ico_guanbi");
		closeImg.setBackgroundDrawable(bitMapDrawable);
		subContentRL.addView(closeImg);
		contentLL.addView(subContentRL);
		// 相互添加输入框
		firstPass = new EditText(this);
		firstPass.setHint("请输入6位数字");
		firstPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		firstPass.setHintTextColor(Color.parseColor("#959BB4"));
		firstPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		firstPass.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		firstPass.setPadding(10, 0, 0, 0);
		// The length filter also stops the field itself from holding more than 6 characters, on
		// top of the flag limit in input().
		firstPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		GradientDrawable editShape = LayoutUtil.getEditShape(this);
		firstPass.setBackgroundDrawable(editShape);
		LinearLayout.LayoutParams firstpassLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this,50));
		firstpassLP.setMargins(LayoutUtil.dip2px(this,20),LayoutUtil.dip2px(this,16),LayoutUtil.dip2px(this,20), LayoutUtil.dip2px(this,6));
		firstPass.setLayoutParams(firstpassLP);
		firstPass.setFocusable(true);
		contentLL.addView(firstPass);
        cancelKeyBord(firstPass);//去除软键盘
		secondPass = new EditText(this);
		secondPass.setHint("请输入6位数字");
		secondPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		secondPass.setHintTextColor(Color.parseColor("#959BB4"));
		secondPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		secondPass.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		secondPass.setPadding(10, 0, 0, 0);
		secondPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		secondPass.setBackgroundDrawable(editShape);
		// The second field reuses the first field's layout params and background shape, so both
		// fields get the same size and margins.
		secondPass.setLayoutParams(firstpassLP);
		secondPass.setFocusable(true);
		contentLL.addView(secondPass);
        cancelKeyBord(secondPass);//去除软键盘
		// 提交按钮
		confirme = new Button(this);
		confirme.setText("确认");
		confirme.setTextColor(Color.parseColor("#ffffff"));
		confirme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirme.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, ""));
		LinearLayout.LayoutParams confirmeLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtil.dip2px(this, 50));
		confirmeLP.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20),
				LayoutUtil.dip2px(this, 10));
		confirme.setLayoutParams(confirmeLP);
		contentLL.addView(confirme);
		mainRL.addView(contentLL);
		// 键盘布局
		keyboardRL = new RelativeLayout(this);
		LinearLayout.LayoutParams keybordLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		keyboardRL.setLayoutParams(keybordLP);
		// The keypad panel starts hidden. It becomes visible only when a field receives
		// ACTION_DOWN, and btn_conf hides it again.
		keyboardRL.setVisibility(View.GONE);
		// 创建键盘主布局
		keyboardLL = new LinearLayout(this);
		RelativeLayout.LayoutParams keyboardLLRLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Docks the keypad column to the bottom of its panel.
		keyboardLLRLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		keyboardLL.setLayoutParams(keyboardLLRLP);
		keyboardLL.setOrientation(LinearLayout.VERTICAL);
		// 安全键盘提示文字
		tvKeyboard = new TextView(this);
		tvKeyboard.setText("安全键盘");
		tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams subTextkeybordLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		subTextkeybordLP.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
		tvKeyboard.setLayoutParams(subTextkeybordLP);
		tvKeyboard.setGravity(Gravity.CENTER);
		tvKeyboard.setPadding(0, LayoutUtil.dip2px(this, 4), 0, LayoutUtil.dip2px(this, 4));
		keyboardLL.addView(tvKeyboard);
		// 第一行
		subKeyboardLL1 = new LinearLayout(this);
		LinearLayout.LayoutParams subKeyboardLLLP1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		subKeyboardLLLP1.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
		subKeyboardLL1.setLayoutParams(subKeyboardLLLP1);
		subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
		// 第一行 //按键1
		btn1 = new Button(this);
		LinearLayout.LayoutParams btn1LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtil.dip2px(this, 50));
		// Every digit key shares these params. Weight 1 with three keys per row splits each row's
		// width equally.
		btn1LP.weight = 1f;
		btn1.setLayoutParams(btn1LP);
		btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn1.setText("1");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn1);
		// 第一行 //按键2
		btn2 = new Button(this);
		btn2.setLayoutParams(btn1LP);
		btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn2.setText("2");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn2);
		// 第一行 //按键3
		btn3 = new Button(this);
		btn3.setLayoutParams(btn1LP);
		btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn3.setText("3");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn3);
		keyboardLL.addView(subKeyboardLL1);
		// 第二行布局参数
		subKeyboardLL2 = new LinearLayout(this);
		subKeyboardLL2.setLayoutParams(subKeyboardLLLP1);
		subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
		// 第二行 //按键4
		btn4 = new Button(this);
		btn4.setLayoutParams(btn1LP);
		btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn4.setText("4");
		btn4.setGravity(Gravity.CENTER);
		btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn4);
		// 第二行 //按键5
		btn5 = new Button(this);
		btn5.setLayoutParams(btn1LP);
		btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn5.setText("5");
		btn5.setGravity(Gravity.CENTER);
		btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn5);
		// 第二行 //按键6
		btn6 = new Button(this);
		btn6.setLayoutParams(btn1LP);
		btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn6.setText("6");
		btn6.setGravity(Gravity.CENTER);
		btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn6);
		keyboardLL.addView(subKeyboardLL2);
		// 第三行
		subKeyboardLL3 = new LinearLayout(this);
		subKeyboardLL3.setLayoutParams(subKeyboardLLLP1);
		subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
		// 第三行 //按键7
		btn7 = new Button(this);
		btn7.setLayoutParams(btn1LP);
		btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn7.setText("7");
		btn7.setGravity(Gravity.CENTER);
		btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn7);
		// 第三行 //按键8
		btn8 = new Button(this);
		btn8.setLayoutParams(btn1LP);
		btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn8.setText("8");
		btn8.setGravity(Gravity.CENTER);
		btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn8);
		// 第三行 //按键9
		btn9 = new Button(this);
		btn9.setLayoutParams(btn1LP);
		btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn9.setText("9");
		btn9.setGravity(Gravity.CENTER);
		btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn9);
		keyboardLL.addView(subKeyboardLL3);
		//第四行
		subKeyboardLL4 = new LinearLayout(this);
		LinearLayout.LayoutParams subLL4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		subLL4.setMargins(LayoutUtil.dip2px(this, 3),0,LayoutUtil.dip2px(this, 3),LayoutUtil.dip2px(this, 3));
		subKeyboardLL4.setLayoutParams(subLL4);
		subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);

		//第四行 //取消
		btn_conf = new Button(this);

		// The cancel key has only an image background and no text. Its click hides the keypad
		// without changing any entered digits.
		btn_conf.setLayoutParams(btn1LP);
		BitmapDrawable closeBm = LayoutUtil.getBitMapDrawable(this, "close_kong");
		btn_conf.setBackgroundDrawable(closeBm);
		btn_conf.setGravity(Gravity.CENTER);
		btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_conf);

		//第四行 //按键0
		btn0 = new Button(this);
		btn0.setLayoutParams(btn1LP);
		btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn0.setText("0");
		btn0.setGravity(Gravity.CENTER);
		btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn0);

		//第四行 //删除
		btn_dell = new Button(this);
		btn_dell.setLayoutParams(btn1LP);
		BitmapDrawable de = LayoutUtil.getBitMapDrawable(this, "close_pay");
		btn_dell.setBackgroundDrawable(de);
		btn_dell.setGravity(Gravity.CENTER);
		btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_dell);

		keyboardLL.addView(subKeyboardLL4);
		keyboardRL.addView(keyboardLL);
		mainRL.addView(keyboardRL);
		setContentView(mainRL);
	}

	/**
	 * 得到随机数
	 *
	 * @return
	 */
	private int[] getRandomNum() {
		// Produces a shuffled permutation of 0 to 9 by repeatedly drawing a digit and rejecting
		// ones already placed. The array starts all zeros, so zero needs the isZ special case.
		Random rand = new SecureRandom();
		int[] randomNk = new int[10];
		boolean isZ = true;
		for (int n = 0; n < 10; n++) {
			boolean isr = true;
			while (isr) {
				int number = rand.nextInt(10);
				// The first time 0 is drawn, isr is cleared. The duplicate check below then
				// matches the default zeros, so isAdd is false, and the while loop exits with
				// randomNk[n] left at its default 0. For example, if 0 is first drawn at n = 3,
				// slot 3 keeps 0. Any later draw of 0 matches an existing zero and is redrawn.
				if ((number == 0) && isZ) {
					isZ = false;
					isr = false;
				}
				boolean isAdd = true;
				// Scans all ten slots, including unfilled ones. Unfilled slots hold 0, which only
				// blocks zero, and zero is handled above. A nonzero digit is rejected only if it
				// was already placed.
				for (int m = 0; m < 10; m++) {
					if (number == randomNk[m]) {
						isAdd = false;
						break;
					}
				}
				if (isAdd) {
					randomNk[n] = number;
					break;
				}
			}
		}
		return randomNk;
	}

	/**
	 * Static, so it is shared by every instance. It is read without a null check on close, Back
	 * and successful confirm, so a caller must register it through setOnClickListenerCallBack
	 * before the screen is used.
	 */
	static SetPinResultCallBack onClickListener;
	/**
	 * One static result object, reused and overwritten by each outcome and handed to the callback
	 * each time.
	 */
	static PinResultVo pinResultVo = new PinResultVo();

	public static void setOnClickListenerCallBack(SetPinResultCallBack onClickListener1) {
		onClickListener = onClickListener1;
	}

	@SuppressLint("SetTextI18n")
	private void updateKeyBoard() {
		// Called once from onCreate, so the layout stays the same for the life of the activity.
		// Both fields use the same shuffled layout.
		randomKeys = getRandomNum();
		btn0.setText(randomKeys[0] + "");
		btn1.setText(randomKeys[1] + "");
		btn2.setText(randomKeys[2] + "");
		btn3.setText(randomKeys[3] + "");
		btn4.setText(randomKeys[4] + "");
		btn5.setText(randomKeys[5] + "");
		btn6.setText(randomKeys[6] + "");
		btn7.setText(randomKeys[7] + "");
		btn8.setText(randomKeys[8] + "");
		btn9.setText(randomKeys[9] + "");

	}
    public void cancelKeyBord(EditText editText){
        // On API 10 and below, the field gets TYPE_NULL, so focusing it opens no system keyboard.
        // This replaces the numeric-password input type set earlier.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        }else{
            // On newer APIs, the input type is kept. The window is told to keep the soft keyboard
            // hidden.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                // setShowSoftInputOnFocus is looked up by reflection and called with false, so
                // tapping the field does not raise the system keyboard. Reflection failures are
                // only printed, and the field stays usable.
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(false);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 按键监听录入方法
     * @param num
     */
    public void input(String num) {
        // Ignores presses once the selected field holds 6 digits. For example, with flag at 6, a
        // seventh press changes nothing.
        if(flag < 6){
            if (inputFlag == 1) {
                LogHelper.error("----inputFlag-->", inputFlag + "");
                data.add(num);
                String password = "";
                // The whole string is rebuilt from the list on each press, rather than appending
                // to the field's text. This keeps the field identical to the list.
                for (int j = 0; j < data.size(); j++) {
                    password +=  data.get(j);
                }
                LogHelper.error("----password-->", String.valueOf(password.length()));
                firstPass.setText(password);
                // setText moves the cursor, so setIndex puts it back after the last digit.
                setIndex(firstPass);
            }else {
                LogHelper.error("----inputFlag-->", inputFlag + "");
                dataTwo.add(num);
                String password = "";
                for (int j = 0; j < dataTwo.size(); j++) {
                    password +=  dataTwo.get(j);
                }
                LogHelper.error("----password-->", String.valueOf(password.length()));
                secondPass.setText(password);
                setIndex(secondPass);
            }
            flag++;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature has to run before any content is added, which is why it comes
        // before generateContextView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's contents out of screenshots and non-secure displays
        // while the PIN is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        activtyManager= ActivtyManager.getInstance();
        activtyManager.pushOneActivity(this);
        Intent intent = getIntent();
        try {
            // The "mark" extra is read into a field, and failures are only printed. The shown code
            // does not use mark further.
            mark = intent.getStringExtra("mark");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		generateContextView();
		mainRL.setBackgroundColor(LayoutUtil.transparentColor);
        firstPass.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        inputFlag = 1;
                        // Re-syncs the digit counter with the touched field's own list. Switching
                        // between fields therefore continues each one where it left off; for
                        // example, 4 digits in the first field makes flag 4.
                        flag = data.size();
                        keyboardRL.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Returning false lets the EditText still handle the touch, so it gains focus as
                // usual.
                return false;
            }
        });
        secondPass.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        inputFlag = 2;
                        flag = dataTwo.size();
                        keyboardRL.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {// 关闭事件监听
                    @Override
                    public void onClick(View v) {
                        pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE
                                .getResultCode());
                        pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE
                                .getResultDesc());
                        // "C" in the setPin slot marks a cancelled result. The cancel result code
                        // and description travel with it.
                        pinResultVo.setSetPin("C");
                        onClickListener.setPinResultCallBack(SetPinDialogActivity.this, pinResultVo);
                        // Clearing needAlarm before popping means the pause caused by closing does
                        // not start AlarmService.
                        needAlarm =false;
                        activtyManager.popOneActivity(SetPinDialogActivity.this);
                    }
                });
		confirme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstPin = firstPass.getText().toString().trim();
                String secondPin = secondPass.getText().toString().trim();
                LogHelper.error("firstPin",String.valueOf(firstPin.length()));
                LogHelper.error("secondPin",String.valueOf(secondPin.length()));
                //1.输入新的密码小于6位
                if (firstPin.length() < 6) {
                    Toast.makeText(SetPinDialogActivity.this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
                } else if (secondPin.length() <6){// 2.确认密码小于6位
                    Toast.makeText(SetPinDialogActivity.this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
                }else if (!firstPin.equals(secondPin)){//3.确认密码与新密码不一致
                    Toast.makeText(SetPinDialogActivity.this, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
                }else{
                    // On success the first PIN, which equals the second, goes into the shared
                    // result with the OK code, and then the screen is popped.
                    pinResultVo.setSetPin(firstPin);
                    pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    pinResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                    onClickListener.setPinResultCallBack(SetPinDialogActivity.this, pinResultVo);
                    activtyManager.popOneActivity(SetPinDialogActivity.this);
                }
            }
        });
		// The lists are created after the listeners that read them are attached. This works
		// because those listeners can only fire after onCreate returns.
		data = new ArrayList<String>();
		dataTwo = new ArrayList<String>();
		// Labels the keys with the shuffled digits before their click handlers are attached. The
		// handlers read randomKeys at click time.
		updateKeyBoard();
		btn0.setOnClickListener(new View.OnClickListener() {	// 获取随机键盘对应的value
			public void onClick(View v) {
                String num = randomKeys[0]+"";
                input(num);
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[1]+"";
                input(num);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[2]+"";
                input(num);
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[3]+"";
                input(num);
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[4]+"";
                input(num);
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[5]+"";
                input(num);
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[6]+"";
                input(num);
			}
		});
		btn7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[7]+"";
                input(num);
			}
		});
		btn8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[8]+"";
                input(num);
			}
		});
		btn9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                String num = randomKeys[9]+"";
                input(num);
			}
		});
        btn_dell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Lowers flag and then removes that index, which is the last digit. For
                    // example, with 3 digits, flag goes from 3 to 2 and remove(2) drops the third
                    // digit. When the list is already empty, flag stays 0, remove(0) throws
                    // IndexOutOfBoundsException, the catch swallows it, and nothing changes.
                    if(flag>0)
                        flag--;
                    if(inputFlag==1){
                        data.remove(flag);
                        String password ="";
                        for (int i = 0; i < data.size(); i++) {
                            password += data.get(i);
                        }
                        LogHelper.error("----password-->",String.valueOf(password.length()));
                        firstPass.setText(password);
                        setIndex(firstPass);
                    }else{
                        dataTwo.remove(flag);
                        String password ="";
                        for (int i = 0; i < dataTwo.size(); i++) {
                            password += dataTwo.get(i);
                        }
                        LogHelper.error("----password-->",String.valueOf(password.length()));
                        secondPass.setText(password);
                        setIndex(secondPass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardRL.setVisibility(View.GONE);
            }
        });
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back or Home is handled; auto-repeats are ignored. Back reports
        // a cancel through the callback and pops the screen, leaving needAlarm unchanged. Home
        // clears needAlarm.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE
                        .getResultCode());
                pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE
                        .getResultDesc());
                pinResultVo.setSetPin("C");
                onClickListener.setPinResultCallBack(SetPinDialogActivity.this, pinResultVo);
                activtyManager.popOneActivity(SetPinDialogActivity.this);
            } else {
                needAlarm =false;
            }

        } else {
            // Any other key, or a repeat, sets needAlarm back to true, so a later pause starts the
            // alarm again.
            needAlarm =true;
        }
        return super.onKeyDown(keyCode, event);//将事件向下传递
    }

    @Override
    protected void onPause() {
        // Unless the last key event was Home or the close icon was tapped, leaving this screen
        // starts AlarmService with a tip naming the PIN screen.
        if (needAlarm) {
            // The package name and the tip text are passed as extras for AlarmService to read.
            Intent intent12 = new Intent(this, AlarmService.class);
            intent12.putExtra("packageName", this.getPackageName());
            intent12.putExtra("tip", "您离开了设置密码界面");
            startService(intent12);
        }
        super.onPause();
    }

    /**
     * 光标移到输入框最后
     * @param editText
     */
    public void setIndex(EditText editText){
        // Puts the cursor after the last character, so the field shows the cursor at the end of
        // the digits typed.
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }
}
