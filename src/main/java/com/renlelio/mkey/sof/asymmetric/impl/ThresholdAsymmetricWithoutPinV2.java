package com.renlelio.mkey.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;

/**
 * ThresholdAsymmetricWithoutPinV2 operation object that MKeyManager hands out once the container is open; the session data it
 * works on is set on the services of ServiceManager by the opening call.
 */
public class ThresholdAsymmetricWithoutPinV2 implements AsymmetricWithoutPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }
}
