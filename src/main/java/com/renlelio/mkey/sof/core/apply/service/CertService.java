/*
 * setContainerInfo carries everything a container call may use: ids, names, application and
 * container handles, key algorithm, key length and a certificate flag. applyUserCert,
 * applyEnterpriseCert, updateCertStatus and checkWhiteList return nothing and report through their
 * callback argument, and getUserCert is the only call that returns its result.
 */
package com.renlelio.mkey.sof.core.apply.service;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;

/** Certificates of the open container: apply, read, change status, phone white-list check. */
public interface CertService {

    void setContext(Context context);

    void setAppInfo(String appName, String businessNo, String businessUserName, Long appHandle);

    void setAppHandle(Long appHandle);

    void setContainerInfo(String mKeyId, String businessNo, String businessUserName, String certApplyNO, String userCN,
            String appName, Long appHandle, String containerName, Long containerHandle, String algorithm, int algKeyLen,
            boolean certFlag);

    UserCert getUserCert();

    /**
     * Sm2CertOperWithPin.applyUserCert forwards here with its context cast to
     * ApplyUserCertCallBack, so that context must implement the interface or the cast throws
     * ClassCastException.
     */
    void applyUserCert(User user, String pin, int validity, String extra, ApplyUserCertCallBack callBack);

    void applyEnterpriseCert(Enterprise enterprise, String pin, int validity, String extra, ApplyEnterpriseCertCallBack callBack);

    void updateCertStatus(long status, UpdateCertStatusCallBack callback);

    void checkWhiteList(CheckWhiteListCallBack checkCallback);
}
