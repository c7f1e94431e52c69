/*
 * Receives the outcome of importing an issued certificate during an update, reached through
 * SignKeyResultHandler, and records it on the container before passing it to the update callback.
 * Success sets the container flag to SUCESS and clears the application number. Any other code is
 * replaced by SAR_CERT_UPDATE_FAILED, the flag becomes UPDATE_CERT, and a status-2 entry is
 * logged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertUpdateApplyCallBack implements ApplyUserCertCallBack {
    final SignKeyResultHandler owner;
    private final UpdateCertCallBack callback;

    CertUpdateApplyCallBack(SignKeyResultHandler owner, UpdateCertCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            //更新证书信息成功需保存证书更新标识
            owner.owner.containerStore.updateContainerFlag(owner.owner.appName, owner.owner.containerName, ParamConstant.SUCESS);
            applyCertResultVo.setApplicationNo("");
        } else {
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
            //保存证书更新标识
            owner.owner.containerStore.updateContainerFlag(owner.owner.appName,
                    owner.owner.containerName, ParamConstant.UPDATE_CERT);
            OperationLog.record(owner.owner.appName, owner.owner.containerName, owner.owner.logTag,
                    owner.owner.operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
        }
        // The caller is told in both branches, always after the container flag has been written.
        callback.updateCertCallBack(applyCertResultVo);
    }
}
