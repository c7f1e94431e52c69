package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;

/**
 * Sm2CertOperWithPin operation object that MKeyManager hands out once the container is known; the
 * container data it works on is set on the CertService of ServiceManager by the opening call.
 */
public class Sm2CertOperWithPin implements CertOperWithPin {

    Context context;

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public CertOperWithPin setContext(Context context) {
        this.context = context;
        ServiceManager.getInstance(context).getCertService();
        return this;
    }

    @Override
    public void applyUserCert(User user, String pin, int validity, String extra) {
        ServiceManager.getDefaultInstance().getCertService().applyUserCert(user, pin, validity, extra, (ApplyUserCertCallBack) context);
    }
}
