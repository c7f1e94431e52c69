package cn.org.bjca.signet.coss.component.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

/**
 * Runs the API's tasks on the main thread, where each starts SignetCossApiActivity.
 */
public class ApiTaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Starts SignetCossApiActivity for a request; callBack runs when it ends, with the result in
     * ResultStore.resultMap.
     */
    public static void startRequest(Context context, int reqCode, Bundle extras, SignetBaseCallBack callBack) {
        ResultStore.clear();
        SignetCossApiActivity.callBack = callBack;
        Intent intent = new Intent(context, SignetCossApiActivity.class);
        extras.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
