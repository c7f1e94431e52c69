package com.renlelio.mkey.sof.signature.impl;

import android.content.Context;

import com.renlelio.mkey.sof.signature.SignatureWithPin;

/**
 * Sm2SignatureWithPin operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class Sm2SignatureWithPin implements SignatureWithPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
