/*
 * Receives the network result of a step that comes before a certificate reissue and either reports
 * the failure or continues the reissue. On failure the network result is mapped to a result code
 * and description, stored in the manager's shared applyResult, forwarded to the user callback or
 * else the enterprise callback, and logged. On success the app's status for the manager's server
 * path is set to 1, and the manager's reapplyCert overload that takes app, user and enterprise
 * details is called with the captured arguments.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ReapplyCertNetCallBack implements NetResultCallBack
{
    private final String pin;
    /**
     * Holds the caller's array by reference and reads only its first element, at success time; a
     * value written into it after construction is what reapplyCert receives, and an empty array
     * would throw.
     */
    private final boolean[] flags;
    private final User user;
    private final Enterprise enterprise;
    private final String userId;
    private final String enterpriseId;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;
    final CertApplyManager manager;
    private final AppInfo appInfo;

    ReapplyCertNetCallBack(CertApplyManager certApplyManager, AppInfo appInfo, String pin, boolean[] flag, User user, Enterprise enterprise, String userId,

                                  String enterpriseId, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack enterpriseCallBack)
    {
        this.manager = certApplyManager;
        this.appInfo = appInfo;
        this.pin = pin;
        this.flags = flag;
        this.user = user;
        this.enterprise = enterprise;
        this.userId = userId;
        this.enterpriseId = enterpriseId;
        this.userCallBack = userCallBack;
        this.enterpriseCallBack = enterpriseCallBack;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo)
    {
        ResultVo sofResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // applyResult belongs to the manager, so the same object is overwritten and handed out by
        // every callback that reports through it.
        this.manager.applyResult.setResultCode(sofResultVo.getResultCode());
        this.manager.applyResult.setResultDesc(sofResultVo.getResultDesc());
        if (this.userCallBack != null) {
            this.userCallBack.reApplyUserCertCallBack(this.manager.applyResult);
        } else if (this.enterpriseCallBack != null) {
            this.enterpriseCallBack.reApplyEnterpriseCertCallBack(this.manager.applyResult);
        }
        // The code is logged in decimal, the same as in the sibling
        // callbacks.
        OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, String.valueOf(sofResultVo.getResultCode()), sofResultVo.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo)
    {
        this.manager.containerStore.updateAppStatus(this.manager.serverPath, 1);
        this.manager.reapplyCert(this.appInfo, this.pin, this.flags[0], this.user, this.enterprise, this.userId, this.enterpriseId, this.userCallBack, this.enterpriseCallBack);
    }
}
