package com.renlelio.mkey.sof.symmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;

/**
 * Sm4SymmetricWithoutPin operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class Sm4SymmetricWithoutPin implements SymmetricWithoutPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
