/*
 * Keeps one shared CAServerCallBack slot: creatCAServerListener lazily creates a single instance,
 * and FingerActivity reads the callback that was stored with setCaServerCallBack.
 */
package com.soldevik.mobile.ca.common;

import android.util.Log;

public class CAServerListener {
    private static CAServerListener caServerListener = null;
    private CAServerCallBack caServerCallBack;

    public static CAServerListener creatCAServerListener() {
        if (caServerListener == null) {
            caServerListener = new CAServerListener();
        }
        return caServerListener;
    }

    public CAServerCallBack getCaServerCallBack() {
        return caServerCallBack;
    }

    public void setCaServerCallBack(CAServerCallBack caServerCallBack) {
        this.caServerCallBack = caServerCallBack;
        // Calls toString on the argument, so passing null throws NullPointerException.
        Log.i("test", this.caServerCallBack.toString());
    }

}
