package com.renlelio.mkey.sof.pkcs.impl;

import android.content.Context;

import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;

/**
 * BasicPKCS7WithoutPinV2 operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class BasicPKCS7WithoutPinV2 implements PKCS7WithoutPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
