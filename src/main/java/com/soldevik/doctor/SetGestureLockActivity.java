/*
 * Asks the user to draw a gesture twice, using the reset mode of GestureLockLayout, whose
 * callbacks drive each step. Too few points, or a second drawing that differs from the first,
 * shows a hint and clears the pattern for another try. A finished first drawing asks for the
 * second, and a match writes the answer and user details to gestureCfg, then finishes. Leaving
 * through the back view finishes without setResult, so the caller gets RESULT_CANCELED.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivibex.util.PreferenceUtils;
import com.welridor.GestureLockLayout;

import java.util.List;

/**
 * 设置手势密码：绘制两次一致后保存到gestureCfg（gestureLock、gestureStatus、userId、userName），返回RESULT_OK
 */
public class SetGestureLockActivity extends Activity {

    private GestureLockLayout mGestureLockLayout;
    private TextView hintTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_gesture_lock);
        hintTV = (TextView) findViewById(R.id.hintTV);
        findViewById(R.id.back_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGestureLockLayout = (GestureLockLayout) findViewById(R.id.gestureLock);
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setMode(GestureLockLayout.RESET_MODE);
        mGestureLockLayout.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onConnectCountUnmatched(int connectCount, int minCount) {
                hintTV.setText("最少连接" + minCount + "个点，请重新绘制");
                resetGesture();
            }

            @Override
            public void onFirstPasswordFinished(List<Integer> answerList) {
                hintTV.setText("请再次绘制手势密码");
                resetGesture();
            }

            @Override
            public void onSetPasswordFinished(boolean isMatched, List<Integer> answerList) {
                if (isMatched) {
                    PreferenceUtils.init(SetGestureLockActivity.this, "gestureCfg");
                    PreferenceUtils.commitString("gestureLock", GestureLockLayout.toAnswer(answerList));
                    PreferenceUtils.commitBoolean("gestureStatus", true);
                    // userId and userName come from the launching intent's extras; an absent extra
                    // is stored as null.
                    PreferenceUtils.commitString("userId", getIntent().getStringExtra("userId"));
                    PreferenceUtils.commitString("userName", getIntent().getStringExtra("userName"));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    hintTV.setText("与上次绘制不一致，请重新设置");
                    resetGesture();
                }
            }
        });
    }

    /**
     * Clearing waits 300 ms, so the finished path and the new hint stay on screen briefly before
     * the next attempt starts.
     */
    private void resetGesture() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGestureLockLayout.resetGesture();
            }
        }, 300);
    }
}
