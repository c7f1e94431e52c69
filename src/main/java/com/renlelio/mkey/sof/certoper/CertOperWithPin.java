package com.renlelio.mkey.sof.certoper;

import android.content.Context;

import com.renlelio.mkey.sof.entity.User;

/** Certificate operations of one container whose calls ask for the PIN. */
public interface CertOperWithPin {

    /** Sets the context that receives the results (an ApplyUserCertCallBack) and returns this object. */
    CertOperWithPin setContext(Context context);

    /** Applies for a user certificate valid for validity months; the result goes to the context. */
    void applyUserCert(User user, String pin, int validity, String extra);
}
