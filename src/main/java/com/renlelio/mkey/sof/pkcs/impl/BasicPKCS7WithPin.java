package com.renlelio.mkey.sof.pkcs.impl;

import android.content.Context;

import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;

/**
 * BasicPKCS7WithPin operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class BasicPKCS7WithPin implements PKCS7WithPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
