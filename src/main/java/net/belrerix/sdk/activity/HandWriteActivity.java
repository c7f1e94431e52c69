/*
 * Full-screen host for HandWriteFragment that converts the fragment's result into a call on the
 * globally registered callback. The fragment reports back through StringCallback.accept. Any
 * result, including an empty one, is reported with the success code, and then the activity closes.
 * Pressing back reports code 0 with an empty list. Both paths assume a callback is already
 * registered in GlobalData, since neither null-checks it.
 */
package net.belrerix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.StringCallback;
import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.handwrite.HandWriteFragment;

public class HandWriteActivity extends AppCompatActivity implements StringCallback {
    private GlobalData belrerixManager = GlobalData.getInstance();

    /**
     * commitAllowingStateLoss lets the transaction go through even if the state has already been
     * saved.
     */
    private void showHandWriteFragment() {
        HandWriteFragment fragment = new HandWriteFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlContent, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void accept(String data) {
        List<String> signDataList = new ArrayList<>();
        // An empty signature adds nothing to the list, so the callback receives an empty list
        // rather than a list holding "".
        if (!TextUtils.isEmpty(data)) {
            signDataList.add(data);
        }
        String message = TextUtils.isEmpty(data) ? "未进行手写签名" : "成功";
        // Even an empty signature is reported with the success code. Only the message tells the
        // two cases apart.
        belrerixManager.getCallback().onCallback(Contant.CALLBACK_CODE_SUCCESS, message, signDataList);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already begun finishing the activity. The cancel is then
        // reported with literal code 0 and an empty list.
        belrerixManager.getCallback().onCallback(0, "用户取消", new ArrayList<String>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature comes before setContentView, as the window requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_handwrite);
        //设置屏幕自适应
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showHandWriteFragment();
    }
}
