/*
 * Runs a PIN-change screen with its own number keypad, whose digit order is shuffled each time the
 * screen is created, and hands the old and new PINs, or a cancel, to a static
 * ResetPinResultCallBack. onCreate builds every view in code through generateContextView, turns
 * off the system soft keyboard on the three fields, and wires the listeners. Touching a field
 * selects it through inputFlag and shows the keypad. Each key press goes through input or the
 * delete handler, which edit that field's digit list and rebuild its text. The confirm button
 * checks the entries and reports success, while the close button and Back report a cancel. onPause
 * starts AlarmService whenever needAlarm is still set.
 */
package com.renlelio.mkey.sof.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 修改密码页面
 */
public class ChangePinActivity extends Activity {
    /**
     * Static, so it is shared by every instance and must be set through setOnClickListenerCallBack
     * before the user presses close, confirm or Back, because each of those calls it without a
     * null check.
     */
    static ResetPinResultCallBack resetPin; //回调结果接口
    /**
     * Set in onCreate so the static closeActivity can reach the live screen; onDestroy clears it
     * only while it still points at the instance being destroyed.
     */
    private static Activity instance; //全局变量
    private static ActivtyManager activtyManager; //全局变量
    Button button; //确认按钮
    private Button btn_conf;
    private Button btn_dell;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btn0;
    EditText oldPin; //原密码输入框
    EditText newPin; //新密码输入框
    EditText newPintoo; //再次输入新密码输入框
    /**
     * Entry i is the digit shown on btn i, and btn i's click sends that same entry, so what is
     * displayed and what is typed always match.
     */
    int[] randomKeys; //随机键盘
    /**
     * One list per field (old PIN, new PIN, confirmation), holding one single-digit string per key
     * press; the field's text is always rebuilt from its list, never edited directly.
     */
    List<String> data; //输入框用
    List<String> dataTwo;
    List<String> dataThree;
    private RelativeLayout mainRL; //页面布局
    TextView tvOldPinTitle; //原密码提示
    TextView tvNewPinTitle; //新密码提示
    TextView tvNewPinTooTitle; //新密码提示
    private LinearLayout contentLL; //主要内容layout
    private LinearLayout commonLL; //标题栏layout
    ImageButton exitButton; //关闭按钮
    RelativeLayout keyboardRL; //键盘布局RL
    private LinearLayout keyboardLL; //键盘布局LL
    TextView tvKeyboard; //键盘title
    private LinearLayout subKeyboardLL1; //键盘布局LL
    private LinearLayout subKeyboardLL2; //键盘布局LL
    private LinearLayout subKeyboardLL3; //键盘布局LL
    private LinearLayout subKeyboardLL4; //键盘布局LL
    /**
     * Doubles as the index of the last digit to remove on delete, and is reset to the chosen
     * list's size on every touch, so it tracks only the field currently in use.
     */
    int flag = 0; //当前输入框已输入位数
    int inputFlag = 1; //当前输入框：1原密码，2新密码，3再次确认
    /**
     * Cleared by the close button and by Back or Home so that onPause does not raise the leave
     * alert for a deliberate exit; any other key sets it again.
     */
    private Boolean needAlarm = true; //离开页面时是否提醒
    /**
     * One result object reused for both the cancel path and the success path; each path sets the
     * result code before passing it to the callback.
     */
    PinResultVo pinResultVo = new PinResultVo(); //返回结果

    public ChangePinActivity() {
        super();
    }

    /**
     * 关闭程序
     */
    public static void closeActivity() {
        // Does nothing until onCreate has run at least once and while no live instance is
        // registered.
        if (activtyManager != null && instance != null) {
            activtyManager.popOneActivity(instance);
        }
    }

    /**
     * Builds the whole screen in code: a title bar, three labelled PIN fields and a confirm button
     * stacked in contentLL, then a hidden keypad of four rows with three keys each, all inside
     * mainRL.
     */
    @SuppressLint("NewApi")
    private void generateContextView() {
        //  页面layout
        mainRL = new RelativeLayout(this);
        // -1 is MATCH_PARENT, so the root fills the window in both directions.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, -1);
        mainRL.setLayoutParams(rootLayoutParams);
        mainRL.setBackgroundColor(Color.parseColor("#f9f9f9"));
        // 屏幕主要内容
        contentLL = new LinearLayout(this);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLL.setLayoutParams(contentLayoutParams);
        // 标题栏
        commonLL = LayoutUtil.getCommonTitleLayout(this, "修改" + InnerResultCodeConstant.MAKE_TIPS, "");
        exitButton = LayoutUtil.getCommonButtonFinish(this, "修改" + InnerResultCodeConstant.MAKE_TIPS, "");
        contentLL.addView(commonLL);
        // 原密码提示
        tvOldPinTitle = new TextView(this);
        tvOldPinTitle.setText("请输入原密码");
        tvOldPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvOldPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams tvOldPinTitleViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvOldPinTitleViewParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), 0);
        tvOldPinTitle.setLayoutParams(tvOldPinTitleViewParams);
        contentLL.addView(tvOldPinTitle);
        // 原密码输入框
        oldPin = new EditText(this);
        oldPin.setHint("密码为6位数字组合");
        oldPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        oldPin.setHintTextColor(Color.parseColor("#959BB4"));
        oldPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Numeric password type masks the digits; the system keyboard that this type would open is
        // suppressed later by cancelKeyBord.
        oldPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        oldPin.setPadding(10, 0, 0, 0);
        // Caps the text at 6 characters, a second limit behind the flag < 6 check in input.
        oldPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // One drawable instance is set as the background of all three PIN fields.
        GradientDrawable otherAmountShape = LayoutUtil.getEditShape(this);
        oldPin.setBackgroundDrawable(otherAmountShape);
        LinearLayout.LayoutParams oldpinViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        oldpinViewParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), 0);
        oldPin.setLayoutParams(oldpinViewParams);
        contentLL.addView(oldPin);
        // 新密码提示信息
        tvNewPinTitle = new TextView(this);
        tvNewPinTitle.setText("设置新密码");
        tvNewPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Reuses the old-PIN title's params object, so all three titles share the same margins.
        tvNewPinTitle.setLayoutParams(tvOldPinTitleViewParams);
        contentLL.addView(tvNewPinTitle);
        // 新密码输入框
        newPin = new EditText(this);
        newPin.setHint("密码为6位数字组合");
        newPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPin.setHintTextColor(Color.parseColor("#959BB4"));
        newPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        newPin.setPadding(10, 0, 0, 0);
        newPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        newPin.setBackgroundDrawable(otherAmountShape);
        LinearLayout.LayoutParams newpinViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        newpinViewParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 16), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 6));
        newPin.setLayoutParams(newpinViewParams);
        newPin.setFocusable(true);
        contentLL.addView(newPin);
        // 再次确认新密码提示
        tvNewPinTooTitle = new TextView(this);
        tvNewPinTooTitle.setText("再次确认新密码");
        tvNewPinTooTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTooTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvNewPinTooTitle.setLayoutParams(tvOldPinTitleViewParams);
        contentLL.addView(tvNewPinTooTitle);
        // 再次确认新密码输入框
        newPintoo = new EditText(this);
        newPintoo.setHint("密码为6位数字组合");
        newPintoo.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPintoo.setHintTextColor(Color.parseColor("#959BB4"));
        newPintoo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPintoo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        newPintoo.setPadding(10, 0, 0, 0);
        newPintoo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        newPintoo.setBackgroundDrawable(otherAmountShape);
        // Shares newPin's params object, giving the two new-PIN fields the same 50dp height and
        // margins.
        newPintoo.setLayoutParams(newpinViewParams);
        newPintoo.setFocusable(true);
        contentLL.addView(newPintoo);
        // 确认按钮
        button = new Button(this);
        button.setText("确认");
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, ""));
        LinearLayout.LayoutParams buttonViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonViewParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), 0);
        button.setLayoutParams(buttonViewParams);
        contentLL.addView(button);
        mainRL.addView(contentLL);
        // 键盘相关代码
        keyboardRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams keyboardLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        keyboardRL.setLayoutParams(keyboardLayoutParams);
        // Hidden at start; a touch on any PIN field shows it, and btn_conf hides it again.
        keyboardRL.setVisibility(View.GONE);
        keyboardLL = new LinearLayout(this);
        RelativeLayout.LayoutParams keyboardFirstLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pins the keypad column to the bottom edge of keyboardRL.
        keyboardFirstLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardLL.setLayoutParams(keyboardFirstLayoutParams);
        keyboardLL.setOrientation(LinearLayout.VERTICAL);
        // 键盘标题
        tvKeyboard = new TextView(this);
        tvKeyboard.setText("安全键盘");
        tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams tvKeyboardViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvKeyboardViewParams.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        tvKeyboard.setLayoutParams(tvKeyboardViewParams);
        tvKeyboard.setGravity(Gravity.CENTER);
        tvKeyboard.setPadding(0, LayoutUtil.dip2px(this, 4), 0, LayoutUtil.dip2px(this, 4));
        keyboardLL.addView(tvKeyboard);
        // 第一行键盘布局layout
        subKeyboardLL1 = new LinearLayout(this);
        LinearLayout.LayoutParams subKeyboard1Params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subKeyboard1Params.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        subKeyboardLL1.setLayoutParams(subKeyboard1Params);
        subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
        // 键盘布局第一行第一个键盘按钮
        btn1 = new Button(this);
        LinearLayout.LayoutParams btn1Params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        // With width MATCH_PARENT and weight 1 on every key, each row splits its width evenly
        // among its three keys; all ten digit keys and the two action keys reuse these params.
        btn1Params.weight = 1;
        btn1.setLayoutParams(btn1Params);
        btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        // This label is only a placeholder; updateKeyBoard in onCreate overwrites it with a
        // shuffled digit, as it does for every digit key.
        btn1.setText("1");
        btn1.setGravity(Gravity.CENTER);
        btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn1);
        // 键盘布局第一行第二个键盘按钮
        btn2 = new Button(this);
        btn2.setLayoutParams(btn1Params);
        btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn2.setText("2");
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn2);
//键盘布局第一行第三个键盘按钮
        btn3 = new Button(this);
        btn3.setLayoutParams(btn1Params);
        btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn3.setText("3");
        btn3.setGravity(Gravity.CENTER);
        btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn3);
        keyboardLL.addView(subKeyboardLL1);
// 第二行键盘布局layout
        subKeyboardLL2 = new LinearLayout(this);
        subKeyboardLL2.setLayoutParams(subKeyboard1Params);
        subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
//键盘布局第二行第一个键盘按钮
        btn4 = new Button(this);
        btn4.setLayoutParams(btn1Params);
        btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn4.setText("4");
        btn4.setGravity(Gravity.CENTER);
        btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn4);
//键盘布局第二行第二个键盘按钮
        btn5 = new Button(this);
        btn5.setLayoutParams(btn1Params);
        btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn5.setText("5");
        btn5.setGravity(Gravity.CENTER);
        btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn5);
//键盘布局第二行第三个键盘按钮
        btn6 = new Button(this);
        btn6.setLayoutParams(btn1Params);
        btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn6.setText("6");
        btn6.setGravity(Gravity.CENTER);
        btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn6);
        keyboardLL.addView(subKeyboardLL2);
// 第三行键盘布局layout
        subKeyboardLL3 = new LinearLayout(this);
        subKeyboardLL3.setLayoutParams(subKeyboard1Params);
        subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
//键盘布局第三行第一个键盘按钮
        btn7 = new Button(this);
        btn7.setLayoutParams(btn1Params);
        btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn7.setText("7");
        btn7.setGravity(Gravity.CENTER);
        btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn7);
//键盘布局第三行第二个键盘按钮
        btn8 = new Button(this);
        btn8.setLayoutParams(btn1Params);
        btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn8.setText("8");
        btn8.setGravity(Gravity.CENTER);
        btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn8);
//键盘布局第三行第三个键盘按钮
        btn9 = new Button(this);
        btn9.setLayoutParams(btn1Params);
        btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn9.setText("9");
        btn9.setGravity(Gravity.CENTER);
        btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn9);
        keyboardLL.addView(subKeyboardLL3);
// 第四行键盘布局layout
        subKeyboardLL4 = new LinearLayout(this);
        LinearLayout.LayoutParams subKeyboard4Params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subKeyboard4Params.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), LayoutUtil.dip2px(this, 3));
        subKeyboardLL4.setLayoutParams(subKeyboard4Params);
        subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);
//键盘布局第四行第一个键盘按钮
        btn_conf = new Button(this);
        btn_conf.setLayoutParams(btn1Params);
        BitmapDrawable confDrawable = LayoutUtil.getBitMapDrawable(this, "close_kong");
        btn_conf.setBackgroundDrawable(confDrawable);
        btn_conf.setGravity(Gravity.CENTER);
        btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn_conf);
//键盘布局第四行第二个键盘按钮
        btn0 = new Button(this);
        btn0.setLayoutParams(btn1Params);
        btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn0.setText("0");
        btn0.setGravity(Gravity.CENTER);
        btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn0);
//键盘布局第四行第三个键盘按钮
        btn_dell = new Button(this);
        btn_dell.setLayoutParams(btn1Params);
        BitmapDrawable delDrawable = LayoutUtil.getBitMapDrawable(this, "close_pay");
        btn_dell.setBackgroundDrawable(delDrawable);
        btn_dell.setGravity(Gravity.CENTER);
        btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn_dell);
        keyboardLL.addView(subKeyboardLL4);

        keyboardRL.addView(keyboardLL);
        mainRL.addView(keyboardRL);

        // Must come after requestWindowFeature in onCreate, since window features cannot be
        // requested once content is set.
        setContentView(mainRL);
    }

    /**
     * 10个随机数组
     * 第一次抽到0时不再重抽，该位保留为0
     *
     * @return 返回随机数组
     */
    private int[] getRandomNum() {
        // Produces a random order of the digits 0 to 9. The array starts as all zeros, so a drawn
        // 0 always matches an unfilled slot and never passes the uniqueness test. 0 is instead
        // placed by leaving a slot at its default. Example: if the draws for slot 2 are 0, the
        // flag m clears, b becomes false, the duplicate check fails, the while loop exits, and
        // rdarray[2] stays 0. Later draws of 0 just repeat, and each of 1 to 9 lands once in some
        // other slot.
        Random random = new Random();
        int[] rdarray = new int[10];
        boolean m = true;
        boolean unique = false;
        for (int i = 0; i < rdarray.length; i++) {
            boolean b = true;
            while (b) {
                int r = random.nextInt(10);
                // Only the first 0 drawn ends the while loop without a store; because its slot
                // already holds 0, that slot keeps 0 for good.
                if (r == 0 && m) {
                    m = false;
                    b = false;
                }
                // Scans all ten slots, including unfilled ones, and unique ends up true only if no
                // slot equals r.
                for (int k = 0; k < 10; k++) {
                    if (r == rdarray[k]) {
                        unique = false;
                        break;
                    }
                    unique = true;
                }
                // A nonzero digit not yet used is stored and the next slot begins; a repeat sends
                // the loop back to draw again, unless a first 0 has just cleared b.
                if (unique) {
                    rdarray[i] = r;
                    break;
                }
            }
        }
        return rdarray;
    }

    /**
     * Stores the receiver for cancel and success results in the static field, where every later
     * instance of this screen will use it.
     */
    public static void setOnClickListenerCallBack(ResetPinResultCallBack resetPin) {
        ChangePinActivity.resetPin = resetPin;
    }

    // 刷新键盘数据
    private void updateKeyBoard() {
        // Called only from onCreate, so the digit order is fixed for the life of one screen and is
        // not reshuffled after each key press.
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

    /**
     * 版本兼容处理，禁止弹出系统软键盘
     */
    public void cancelKeyBord(EditText edittext) {
        // API 10 and below: TYPE_NULL stops the field from opening the soft keyboard. This
        // replaces the numeric-password type set in generateContextView.
        if (Build.VERSION.SDK_INT <= 10) {
            edittext.setInputType(InputType.TYPE_NULL);
        } else {
            // Newer APIs keep the field's input type: the window is told to keep the soft keyboard
            // hidden, and setShowSoftInputOnFocus(false) is called by reflection.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(edittext, false);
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
     * 处理密码输入内容
     */
    public void input(String num) {
        // Ignores presses once the active field holds 6 digits. Example: with flag 5, one press
        // appends the sixth digit and makes flag 6, and any further press does nothing until
        // delete or a touch resets flag.
        if (flag < 6) {
            if (inputFlag == 1) {
                // Logs only the field number, not the digit.
                LogHelper.error("----inputFlag-->", inputFlag + "");
                data.add(num);
                String password = "";
                // Rebuilds the whole text from the list on each press, so the field always shows
                // exactly the digits the list holds.
                for (int j = 0; j < data.size(); j++) {
                    password = password + data.get(j);
                }
                oldPin.setText(password);
                // setText puts the cursor at the start, so it is moved back to the end after each
                // update.
                setIndex(oldPin);
            } else if (inputFlag == 2) {
                LogHelper.error("----inputFlag-->", inputFlag + "");
                dataTwo.add(num);
                String password = "";
                for (int j = 0; j < dataTwo.size(); j++) {
                    password = password + dataTwo.get(j);
                }
                newPin.setText(password);
                setIndex(newPin);
            } else {
                LogHelper.error("----inputFlag-->", inputFlag + "");
                dataThree.add(num);
                String password = "";
                for (int j = 0; j < dataThree.size(); j++) {
                    password = password + dataThree.get(j);
                }
                newPintoo.setText(password);
                setIndex(newPintoo);
            }

            // Counted once for any field; touch handlers keep it equal to the active list's size.
            flag++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // generateContextView.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the system from capturing this window in screenshots, screen
        // recordings or on non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        activtyManager = ActivtyManager.getInstance();
        // Registers with the shared activity manager; onDestroy removes the instance again.
        activtyManager.pushOneActivity(this);
        instance = this;

        generateContextView();
        getIntent();
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported with SAR_OPER_TIMEOUT_ERR plus a user-cancel description, the
                // same pair that Back sends.
                pinResultVo.setResultCode(ResultCodeConstant.SAR_OPER_TIMEOUT_ERR.getResultCode());
                pinResultVo.setResultDesc("用户取消操作");
                resetPin.callBackResetPin(ChangePinActivity.this, pinResultVo); // 返回取消结果
                // Cleared before finish so that the pause caused by finishing does not start
                // AlarmService.
                needAlarm = false;
                finish();
            }
        });
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in this order, and only the first failing check shows a toast: old
                // PIN empty, new PIN empty, confirmation empty, new PIN not 6 characters after
                // trimming, new and confirmation not equal. The old PIN's length is not checked
                // here.
                if ("".equals(oldPin.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPin.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPintoo.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
                } else if (6 != newPin.getText().toString().trim().length()) {
                    Toast.makeText(ChangePinActivity.this, "请输入6位新密码！", Toast.LENGTH_SHORT).show();
                } else if (!newPin.getText().toString().trim().equals(newPintoo.getText().toString().trim())) {
                    Toast.makeText(ChangePinActivity.this, "新密码输入不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    // On success, both PINs go to the callback untrimmed. This handler does not
                    // finish the activity.
                    pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    pinResultVo.setNewPin(newPin.getText().toString());
                    pinResultVo.setOldPin(oldPin.getText().toString());
                    resetPin.callBackResetPin(ChangePinActivity.this, pinResultVo); // 返回设置密码结果
                }

            }
        });
        // All three fields get the soft-keyboard suppression, so the on-screen keypad is their
        // only digit source.
        cancelKeyBord(oldPin);
        cancelKeyBord(newPin);
        cancelKeyBord(newPintoo);
        // Each touch listener reacts only to ACTION_DOWN. It selects its field, syncs flag to that
        // field's list, and shows the keypad.
        oldPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogHelper.error("------->>", "00");
                        inputFlag = 1;
                        // Resyncing flag means that switching fields and coming back resumes at
                        // the right count and delete index. Example: with 3 digits in data, a
                        // touch sets flag to 3, so input accepts 3 more digits.
                        flag = data.size();
                        keyboardRL.setVisibility(View.VISIBLE);
                        break;
                }
                // Returning false lets the EditText still handle the touch itself, so it keeps its
                // normal focus behaviour.
                return false;
            }
        });
        newPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogHelper.error("------->>", "11");
                        inputFlag = 2;
                        flag = dataTwo.size();
                        keyboardRL.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        newPintoo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogHelper.error("------->>", "11");
                        inputFlag = 3;
                        flag = dataThree.size();

                        keyboardRL.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        // Created after the touch listeners are registered, but before any touch or key event can
        // be delivered, so the listeners never see a null list.
        data = new ArrayList<String>();
        dataTwo = new ArrayList<String>();
        dataThree = new ArrayList<String>();
        // Must run before the digit-key listeners can fire, because they read randomKeys.
        updateKeyBoard();
        btn0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the digit this key currently shows, not the digit in its name. The other
                // nine keys follow the same pattern with their own index.
                String num = randomKeys[0] + "";
                input(num);
            }
        });

        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[1] + "";
                input(num);
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[2] + "";
                input(num);
            }
        });
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[3] + "";
                input(num);
            }
        });
        btn4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[4] + "";
                input(num);
            }
        });
        btn5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[5] + "";
                input(num);
            }
        });
        btn6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[6] + "";
                input(num);
            }
        });
        btn7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[7] + "";
                input(num);
            }
        });
        btn8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[8] + "";
                input(num);
            }
        });
        btn9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = randomKeys[9] + "";
                input(num);
            }
        });
        btn_dell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Steps flag back to the index of the last digit and removes it. Example: flag
                    // 4 becomes 3, and the entry at index 3 is removed. On an empty field flag
                    // stays 0, remove(0) throws IndexOutOfBoundsException, and the catch below
                    // absorbs it, so the press has no effect.
                    if (flag > 0) {
                        flag--;
                    }
                    if (inputFlag == 1) {
                        data.remove(flag);
                        String password = "";
                        for (int j = 0; j < data.size(); j++) {
                            password = password + data.get(j);
                        }

                        oldPin.setText(password);
                        setIndex(oldPin);
                    } else if (inputFlag == 2) {
                        dataTwo.remove(flag);
                        String password = "";
                        for (int j = 0; j < dataTwo.size(); j++) {
                            password = password + dataTwo.get(j);
                        }

                        newPin.setText(password);
                        setIndex(newPin);
                    } else {
                        dataThree.remove(flag);
                        String password = "";
                        for (int j = 0; j < dataThree.size(); j++) {
                            password = password + dataThree.get(j);
                        }

                        newPintoo.setText(password);
                        setIndex(newPintoo);
                    }

                } catch (Exception e) {
                    // Swallowing the exception keeps a delete on an empty field from crashing the
                    // screen.
                    e.printStackTrace();
                }
            }
        });

        btn_conf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the keypad. The field contents and inputFlag stay as they are, so
                // touching a field again resumes input.
                keyboardRL.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of Back or Home turns off the leave warning, so onPause does not report
        // a normal exit. Back also reports a cancel as the close button does. Any other key turns
        // the warning back on.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                pinResultVo.setResultCode(ResultCodeConstant.SAR_OPER_TIMEOUT_ERR.getResultCode());
                pinResultVo.setResultDesc("用户取消操作");
                resetPin.callBackResetPin(ChangePinActivity.this, pinResultVo); // 返回取消结果
            }
        } else {
            needAlarm = true;
        }
        // Passing the key on lets the default Back handling close the activity after the cancel
        // has been reported.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Any pause without that key press or the close button, such as switching apps, starts
        // AlarmService with this package name and a leave message.
        if (needAlarm) {
            // The intent carries this app's package name and a leave message under the extras
            // packageName and tip.
            Intent it = new Intent(ChangePinActivity.this, AlarmService.class);
            it.putExtra("packageName", getPackageName());
            it.putExtra("tip", "您离开了修改密码界面");
            startService(it);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration done in onCreate.
        if (activtyManager != null) {
            activtyManager.popOneActivity(this);
        }
        // A newer instance may already be stored in the static field, so it is cleared only if it
        // still refers to this instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 将光标移到文本末尾
     */
    public void setIndex(EditText et) {
        // Moves the cursor to the end of the text. Callers need this after each setText, which
        // would otherwise leave the cursor at the start.
        Editable etext = et.getText();
        Selection.setSelection(etext, etext.length());
    }
}
