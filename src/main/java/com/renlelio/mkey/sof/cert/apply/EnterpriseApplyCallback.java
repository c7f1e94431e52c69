/*
 * Handles the server reply to a request whose success carries an application number. Failure
 * handling matches the app-info callback: the converted result goes into the manager's shared
 * applyResult, the enterprise or user callback hears it, and an operation log entry follows. On
 * success the application number is stored with the app record and applyCertWithPinInput starts
 * with the captured app info, passing only the callback that matches whether an enterprise or a
 * user is served.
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

class EnterpriseApplyCallback implements NetResultCallBack {
    final CertApplyManager owner;

    private final Enterprise enterprise;
    private final User user;
    private final AppInfo appInfo;
    private final String logTag;
    private final String logSubTag;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;

    EnterpriseApplyCallback(CertApplyManager owner, Enterprise enterprise, User user, AppInfo appInfo, String logTag,
                            String logSubTag, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {

        this.owner = owner;
        this.enterprise = enterprise;
        this.user = user;
        this.appInfo = appInfo;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultParam) {
        ResultVo resultTemp = NetResultConstant.transferSOFResultVo(netResultParam);
        // Writing into owner.applyResult overwrites whatever an earlier step left there.
        owner.applyResult.setResultCode(resultTemp.getResultCode());
        owner.applyResult.setResultDesc(resultTemp.getResultDesc());
        // The enterprise callback takes precedence; with both null nothing is notified but the log
        // is still written.
        if (enterpriseCallback != null) {
            enterpriseCallback.applyEnterpriseCertCallBack(owner.applyResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(owner.applyResult);
        }
        OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType, 2, new StringBuilder(String.valueOf(resultTemp.getResultCode())).toString(), resultTemp.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultParam) {
        String applicationNo = netResultParam.getApplicationNo();
        // The record is keyed by owner.appName and stores 1 with the application number before the
        // next step starts.
        owner.containerStore.updateRecord(owner.appName, 1, applicationNo);
        // Whether enterprise or user is set picks the branch; the unused callback is passed as
        // null. If both or neither are set, nothing follows the record update.
        if (enterprise != null && user == null) {
            owner.applyCertWithPinInput(appInfo, false, logTag, logSubTag, enterpriseCallback, null);
        } else if (enterprise == null && user != null) {
            owner.applyCertWithPinInput(appInfo, false, logTag, logSubTag, null, userCallback);
        }
    }
}
