/*
 * Starts fingerprint capture: it rejects a null activity, stores the caller's callback in the
 * object returned by CAServerListener.creatCAServerListener(), then launches FingerActivity from
 * that activity.
 */
package com.soldevik.mobile.ca.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soldevik.mobile.ca.CAServerSignInterface;
import com.soldevik.mobile.ca.bjcav2.FingerActivity;
import com.soldevik.mobile.ca.common.CAServerCallBack;
import com.soldevik.mobile.ca.common.CAServerListener;

public class CAServerSignInterfaceImpl implements CAServerSignInterface {

    protected Context context;

    @Override
    public void captureFinger(Activity activity, final CAServerCallBack callBack) throws Exception {
        checkActivityNotNull(activity);
        CAServerListener.creatCAServerListener().setCaServerCallBack(callBack);
        activity.startActivity(new Intent(activity, FingerActivity.class));
    }

    /**
     * Throws a checked Exception whose message says the activity context is empty; in that case no
     * callback is stored and no activity is started.
     */
    private void checkActivityNotNull(Activity activity) throws Exception {
        if (activity == null) {
            throw new Exception("应用上下文（即：activity）为空");
        }
    }
}
