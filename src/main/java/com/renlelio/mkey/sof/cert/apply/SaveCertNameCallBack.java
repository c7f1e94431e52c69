/*
 * Finishes a certificate update once an apply step reports back. If the certificate does not
 * exist, the owner's updateCert is started again with the same container name, certificate name
 * and callback. Otherwise the container flag is stored: SUCESS on OK, and UPDATE_CERT on any other
 * code, which is also rewritten to update-failed and logged. The result then goes to the update
 * callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * @Title: (更新证书)保存证书名称类
 */
class SaveCertNameCallBack implements ApplyUserCertCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * 容器名称
     */
    private final String containerName;

    /**
     * 证书名称
     */
    private final String certName;

    /**
     * 更新证书回调
     */
    private final UpdateCertCallBack updateCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager 证书申请管理对象
     * @param containerName    容器名称
     * @param certName         证书名称
     * @param certCallBack     更新证书回调
     */
    SaveCertNameCallBack(CertApplyManager certApplyManager, String containerName, String certName,
                          UpdateCertCallBack certCallBack) {
        owner = certApplyManager;
        this.containerName = containerName;
        this.certName = certName;
        updateCallBack = certCallBack;
    }

    /**
     * 申请用户证书回调方法
     *
     * @param certResultVo 申请用户证书返回结果集
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo certResultVo) {
        // In this branch the update callback is not called here; it is handed to updateCert, so
        // that call decides when the caller hears back.
        if (certResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            owner.updateCert(containerName, certName, updateCallBack);
        } else {
            boolean insertFileStatus;
            if (certResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // The flag is keyed by the owner's appName and containerName, not by the
                // containerName held in this object.
                insertFileStatus = owner.containerStore.updateContainerFlag(owner.appName, owner.containerName, ParamConstant.SUCESS);
                // The store's boolean result is only logged; a false value does not change what
                // the caller receives.
                LogHelper.error("---保存标识---->>", "结果" + insertFileStatus);
            } else {
                // Any code other than OK or not-exist is reported as update-failed, overwriting
                // the original code on the same object.
                certResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode());
                certResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
                insertFileStatus = owner.containerStore.updateContainerFlag(owner.appName, owner.containerName, ParamConstant.UPDATE_CERT);
                LogHelper.error("---保存标识---->>", "结果" + insertFileStatus);
                OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
                        2, ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode() + "",
                        ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
            }
            // Reached for OK and failure results alike, after the flag has been written.
            updateCallBack.updateCertCallBack(certResultVo);
        }
    }
}
