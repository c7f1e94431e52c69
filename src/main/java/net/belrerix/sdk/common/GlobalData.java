/*
 * Process-wide holder for an application Context and the SDK's BelrerixCallback, created lazily on
 * the first getInstance call. Setters store the values, and getCallback never returns null.
 */
package net.belrerix.sdk.common;

import android.content.Context;
import android.util.Log;

import java.util.List;

import net.belrerix.sdk.BelrerixCallback;

public class GlobalData {

    private static GlobalData instance;

    private Context context;
    private BelrerixCallback callback;

    public static GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(BelrerixCallback callback) {
        this.callback = callback;
    }

    public BelrerixCallback getCallback() {
        // When no callback has been set, a new anonymous callback that only logs is built on each
        // call and is not stored, so callers can invoke the result without a null check.
        if (callback == null) {
            return new BelrerixCallback() {
                @Override
                public void onCallback(int code, String errMsg, List<String> list) {
                    Log.e("GlobalData", "onCallback: default callback");
                }
            };
        }
        return callback;
    }
}
