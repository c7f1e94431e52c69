package com.renlelio.mkey.sof.factory;

import com.renlelio.mkey.sof.mkey.MKeyWithPin;

/** Entry of the SDK for host applications. */
public class MKeyFactory {

    public static MKeyWithPin getMKeyWithPinInstance() {
        return new MKeyWithPin();
    }
}
