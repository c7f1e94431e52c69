/*
 * Adapts the PIN check callback to the manager: it keeps the cache flag, tags and caller callbacks
 * given at construction and forwards them with the PIN result to owner.handlePinResult.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class PinCheckCallback implements CheckPinResultCallBack {
    final CertApplyManager owner;
    private final boolean useCache;
    private final String tag;
    private final String subTag;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;

    PinCheckCallback(CertApplyManager owner, boolean useCache, String tag, String subTag,
                     ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.useCache = useCache;
        this.tag = tag;
        this.subTag = subTag;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
        // The Context argument is not used, and subTag follows pinResult in handlePinResult's
        // argument order; either callback may be null and is passed on unchanged.
        owner.handlePinResult(useCache, tag, pinResult, subTag,
                enterpriseCallback, userCallback);
    }
}
