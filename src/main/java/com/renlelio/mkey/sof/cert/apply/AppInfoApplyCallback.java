/*
 * Handles the server reply to an app-info step of certificate application on behalf of
 * CertApplyManager. On failure it converts the network result to a SOF result, stores it in the
 * manager's shared applyResult, reports it to whichever caller callback was supplied and writes an
 * operation log entry. On success it updates the app status on the manager's store and hands the
 * captured app info, enterprise, user, tags and callbacks to applyDualCert, which carries the
 * chain on.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class AppInfoApplyCallback implements NetResultCallBack {
    final CertApplyManager owner;
    private final AppInfo appInfo;
    private final Enterprise enterprise;
    private final User user;
    private final String logTag;
    private final String logSubTag;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;

    AppInfoApplyCallback(CertApplyManager owner, AppInfo appInfo, Enterprise enterprise, User user, String logTag,
                         String logSubTag, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        this.owner = owner;

        this.appInfo = appInfo;
        this.enterprise = enterprise;
        this.user = user;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultParam) {
        ResultVo resultTemp = NetResultConstant.transferSOFResultVo(netResultParam);
        // The converted code and description go into owner.applyResult, so the callback receives
        // the manager's shared result object, not a fresh one.
        owner.applyResult.setResultCode(resultTemp.getResultCode());
        owner.applyResult.setResultDesc(resultTemp.getResultDesc());
        // The enterprise callback wins when both are set; if both are null only the log entry is
        // written.
        if (enterpriseCallback != null) {
            enterpriseCallback.applyEnterpriseCertCallBack(owner.applyResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(owner.applyResult);
        }
        OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType, 2, new StringBuilder(String.valueOf(resultTemp.getResultCode())).toString(), resultTemp.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultParam) {
        // The status is updated first; applyDualCert then receives the same callbacks, so the
        // caller hears back only from that later step.
        owner.containerStore.updateAppStatus(owner.serverPath, 1);
        owner.applyDualCert(appInfo, enterprise, user, logTag, logSubTag, enterpriseCallback, userCallback);
    }
}
