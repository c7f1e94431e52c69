/*
 * Handles the network reply for reissuing a user certificate. A failure fills the owner's shared
 * reapplyResult, notifies the caller and then logs. It uses the reissue-failed code for a network
 * operation failure and transferSOFResultVo's translation for other codes. A success chooses the
 * string to import and asks the owner to import the issued certificate. The reporting continues in
 * a ReApplyUserApplyCallBack.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * @Title: (补办证书)网络回调类
 */
class ReApplyUserNetCallBack implements NetResultCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * 需要导入的证书
     */
    private final byte[] data;

    /**
     * 证书长度
     */
    private final Integer dataLen;

    /**
     * pin码
     */
    private final String fallbackPin;

    /**
     * 证书类型
     */
    private final String certType;

    /**
     * 容器名称
     */
    private final String containerName;

    /**
     * 补办证书回调
     */
    private final ReApplyUserCertCallBack reApplyCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager 证书申请管理对象
     * @param data             需要导入的证书
     * @param dataLen          证书长度
     * @param tempPin          pin码
     * @param certType         证书类型
     * @param containerName    容器名称
     * @param certCallBack     补办证书回调
     */
    ReApplyUserNetCallBack(CertApplyManager certApplyManager, byte[] data, Integer dataLen, String tempPin,
                           String certType, String containerName, ReApplyUserCertCallBack certCallBack) {
        owner = certApplyManager;
        this.data = data;
        this.dataLen = dataLen;
        this.fallbackPin = tempPin;
        this.certType = certType;
        this.containerName = containerName;
        reApplyCallBack = certCallBack;
    }

    /**
     * 网络返回失败回调方法
     *
     * @param netResultVo 返回的json结果
     */
    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        ResultVo resultVo = new ResultVo();
        // getResultCode is called on the reply without a null check, so a reply lacking a code
        // throws here.
        if (netResultVo.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getResultCode())) {
            resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            owner.reapplyResult.setResultCode(resultVo.getResultCode());
            owner.reapplyResult.setResultDesc(resultVo.getResultDesc());
        } else {
            // Reassigning resultVo keeps the later log entry in step with the translated code and
            // description given to the caller.
            resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
            owner.reapplyResult.setResultCode(resultVo.getResultCode());
            owner.reapplyResult.setResultDesc(resultVo.getResultDesc());
        }
        // The caller is notified through the owner's shared reapplyResult before the operation log
        // is written. The log gets the same code and description.
        reApplyCallBack.reApplyUserCertCallBack(owner.reapplyResult);
        OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
                2, resultVo.getResultCode() + "", resultVo.getResultDesc());
    }

    /**
     * 网络返回成功回调方法
     *
     * @param netResultVo 返回的json结果
     */
    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        String issuedCert;
        // Bytes, when present, are Base64-encoded over dataLen. A null data array makes
        // fallbackPin the imported string, and then dataLen is not used.
        if (data != null) {
            issuedCert = Base64Util.encode(data, dataLen);
        } else {
            issuedCert = fallbackPin;
        }
        // The chained callback keeps this object as parent, and reaches owner through it for
        // logging on failure.
        owner.importIssuedCert(netResultVo, certType, containerName, issuedCert,
                new ReApplyUserApplyCallBack(this, reApplyCallBack));
    }
}
