/*
 * Builds a phone-and-code form in code and hands what the user typed to two static callbacks,
 * which are read at click time. The send button passes the phone number to phoneCallBack, and the
 * confirm button passes the phone number and the code to codeCallBack; both callbacks also receive
 * the activity. The static startCountDown and closeActivity reach the current screen through the
 * static sendButton and instance, which onCreate sets and onDestroy clears.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlelio.mkey.sof.activity.commonactivity.ActivtyManager;
import com.renlelio.mkey.sof.activity.commonactivity.LayoutUtil;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/**
 * Phone white-list check: the user enters the phone number and asks for a code, then enters the
 * code sent to that phone. Views are built in code.
 */
public class CheckWhiteListActivity extends Activity {

    /**
     * Read on each click; while a callback is null, its button does nothing.
     */
    public static WhiteListPhoneCallBack phoneCallBack;
    public static VertificationCodeBack codeCallBack;
    public static EditText edit_auth;
    static Button sendButton;
    /**
     * The screen created last; closeActivity and onDestroy use it.
     */
    private static CheckWhiteListActivity instance;
    private static CountDownTimer timer;


    public static void closeActivity() {
        if (instance != null) {
            ActivtyManager.getInstance().popOneActivity(instance);
        }
    }

    /** Disables the send button for 60 seconds, showing the seconds left. */
    public static void startCountDown() {
        // Returns without effect before onCreate has run, or after the current screen's onDestroy
        // has cleared the button.
        if (sendButton == null) {
            return;
        }
        sendButton.setEnabled(false);
        // Runs 60 seconds with a tick each second; integer division shows whole seconds left, so
        // 42700 ms left shows "42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and puts back the label that onCreate gave it.
                sendButton.setEnabled(true);
                sendButton.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Registered with ActivtyManager so that closeActivity can finish it through
        // popOneActivity.
        ActivtyManager.getInstance().pushOneActivity(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = LayoutUtil.dip2px(this, 16);
        layout.setPadding(pad, pad, pad, pad);
        // Declared final so both click listeners can read the number at click time.
        final EditText phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_auth = new EditText(this);
        edit_auth.setHint("验证码");
        edit_auth.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendButton = new Button(this);
        sendButton.setText("获取验证码");
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(phone);
        layout.addView(sendButton);
        layout.addView(edit_auth);
        layout.addView(confirm);
        setContentView(layout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneCallBack != null) {
                    // A fresh WhiteListInfo on each click holds only the phone number; the code is
                    // added by the confirm button.
                    WhiteListInfo info = new WhiteListInfo();
                    info.setPhone(phone.getText().toString());
                    phoneCallBack.whiteListPhoneCallBack(CheckWhiteListActivity.this, info);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeCallBack != null) {
                    WhiteListInfo info = new WhiteListInfo();
                    info.setPhone(phone.getText().toString());
                    info.setAuth(edit_auth.getText().toString());
                    codeCallBack.vertificationCodeBack(CheckWhiteListActivity.this, info);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Only the current screen clears the statics, so an older instance destroyed after a newer
        // one was created leaves the newer one's button and field in place.
        if (instance == this) {
            instance = null;
            edit_auth = null;
            sendButton = null;
        }
        // Removes this activity from the manager's stack even when it was not closed through
        // closeActivity.
        ActivtyManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }
}
