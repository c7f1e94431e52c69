package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;

/**
 * RsaCertOperWithoutPin operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class RsaCertOperWithoutPin implements CertOperWithoutPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
