package com.renlelio.mkey.sof.mkey;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;

/**
 * The soft key of a business user, as host applications use it. The context given last receives
 * the results: it must implement InitializeCallBack for initialize.
 */
public class MKeyWithPin {

    private Context context;

    /** Binds the SDK's services to this context and returns this key for chained calls. */
    public MKeyWithPin setContext(Context context) {
        this.context = context;
        ServiceManager.getInstance(context);
        return this;
    }

    private SessionManager session() {
        return ServiceManager.getInstance(context).getSessionManager();
    }

    /** Opens (or creates) the user's application; the result goes to the context's InitializeCallBack. */
    public void initialize(String businessUserName, String businessNo, String mKeyId) {
        session().initialize(businessUserName, businessNo, mKeyId, (InitializeCallBack) context);
    }

    public boolean deleteKey() {
        return session().deleteKey();
    }

    public boolean modifyPIN(String oldPin, String newPin) {
        return session().changePin(oldPin, newPin);
    }

    /** The certificate operations of one certificate (apply number, holder name, algorithm). */
    public CertOperWithPin getCertOperInstance(String certApplyNO, String userCN, String algorithm, int algKeyLen, boolean certFlag) {
        return session().openCertOperWithPin(certApplyNO, userCN, algorithm, algKeyLen, certFlag);
    }
}
