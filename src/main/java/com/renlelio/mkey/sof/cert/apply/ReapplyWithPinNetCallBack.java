/*
 * Handles the network result of a step that precedes a PIN-based certificate reissue. A failure is
 * mapped to a result code and description, written into the manager's shared applyResult,
 * delivered to the user callback or else the enterprise callback, and logged. A success records
 * the application number returned by the server against the manager's app name with status 1. It
 * then starts the reissue through the manager's reapplyWithPin with the captured arguments.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ReapplyWithPinNetCallBack implements NetResultCallBack
{
    private final String pin;
    private final String containerName;
    private final boolean isRsa;
    private final String applicationNo;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;
    final CertApplyManager manager;
    /**
     * Passed back to reapplyWithPin on success, together with the other captured values.
     */
    private final AppInfo appInfo;

    ReapplyWithPinNetCallBack(CertApplyManager certApplyManager, AppInfo appInfo, String pin, String containerName, boolean isRsa, String applicationNo,

                            ReApplyUserCertCallBack reApplyUserCertCallBack, ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack)
    {
        this.manager = certApplyManager;
        this.appInfo = appInfo;
        this.pin = pin;
        this.containerName = containerName;
        this.isRsa = isRsa;
        this.applicationNo = applicationNo;
        this.userCallBack = reApplyUserCertCallBack;
        this.enterpriseCallBack = reApplyEnterpriseCertCallBack;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo)
    {
        ResultVo sofResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        this.manager.applyResult.setResultCode(sofResultVo.getResultCode());
        this.manager.applyResult.setResultDesc(sofResultVo.getResultDesc());
        // When neither callback is set, the failure is only logged.
        if (this.userCallBack != null) {
            this.userCallBack.reApplyUserCertCallBack(this.manager.applyResult);
        } else if (this.enterpriseCallBack != null) {
            this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.applyResult);
        }
        OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(sofResultVo.getResultCode())).toString(), sofResultVo.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo)
    {
        // The server's application number goes only to the record store; reapplyWithPin below
        // still receives the application number captured when this callback was built.
        String newApplicationNo = netResultVo.getApplicationNo();
        this.manager.containerStore.updateRecord(this.manager.appName, 1, newApplicationNo);
        this.manager.reapplyWithPin(this.appInfo, this.pin, this.containerName, this.isRsa, this.applicationNo, this.userCallBack, this.enterpriseCallBack);
    }
}
