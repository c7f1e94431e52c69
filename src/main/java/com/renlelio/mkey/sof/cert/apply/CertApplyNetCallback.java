/*
 * Receives the server reply to a certificate application request and, on success, builds the
 * public-key request and submits the user or enterprise certificate application. Everything that
 * second request needs is captured in the constructor; only the public-key blob type is read from
 * the reply. On failure, or when certData cannot be decoded, the caller callback gets a new
 * ApplyCertResultVo and an operation log entry is written. The follow-up reply goes to
 * UserCertNetCallback or EntCertNetCallback, which receive this instance with the container name,
 * PIN type and certData.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertApplyNetCallback implements NetResultCallBack {
    final CertApplyManager owner;

    private final ApplyUserCertCallBack userCallback;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final String logTag;
    private final String logSubTag;
    private final User user;
    private final Enterprise enterprise;
    private final String certData;
    private final String containerName;
    private final int keyUsage;
    private final int validity;
    private final String certProfile;
    private final String extraInfo;
    private final String remark;
    private final int flags;
    private final String pinCode;
    private final String pinType;

    CertApplyNetCallback(CertApplyManager owner, ApplyUserCertCallBack userCallback,
                         ApplyEnterpriseCertCallBack enterpriseCallback, String logTag, String logSubTag,
                         User user, Enterprise enterprise, String certData, String containerName, int keyUsage, int validity, String certProfile, String extraInfo,
                         String remark, int flags, String pinCode, String pinType) {
        this.owner = owner;
        this.userCallback = userCallback;
        this.enterpriseCallback = enterpriseCallback;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
        this.user = user;
        this.enterprise = enterprise;
        this.certData = certData;
        this.containerName = containerName;
        this.keyUsage = keyUsage;
        this.validity = validity;
        this.certProfile = certProfile;
        this.extraInfo = extraInfo;
        this.remark = remark;
        this.flags = flags;
        this.pinCode = pinCode;
        this.pinType = pinType;

    }

    @Override
    public void getFailureResult(NetResultVo netResultParam) {
        // A fresh result object is used here, unlike the callbacks that write into
        // owner.applyResult.
        ApplyCertResultVo applyResult = new ApplyCertResultVo();
        ResultVo resultTemp = NetResultConstant.transferSOFResultVo(netResultParam);
        applyResult.setResultCode(resultTemp.getResultCode());
        applyResult.setResultDesc(resultTemp.getResultDesc());
        // The user callback is chosen when present; otherwise the enterprise callback is called
        // directly, so one of the two must be non-null.
        if (userCallback == null) {
            enterpriseCallback.applyEnterpriseCertCallBack(applyResult);
        } else {
            userCallback.applyUserCertCallBack(applyResult);
        }
        // The log records the fixed SAR_CERT_APPLY_FAILED code and description, not the converted
        // server result given to the callback.
        OperationLog.record(logTag, logSubTag, owner.logTag, owner.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode())).toString(),
            ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultParam) {

        LogHelper.error("---getPubKeyBlobType---->>","结果："+netResultParam.getResultCode());
        LogHelper.error("---getPubKeyBlobType---->>","结果："+netResultParam.getResultDesc());
        String subjectDn;
        // The subject DN comes from the user when a user callback was given, otherwise from the
        // enterprise alone; the other argument is passed as null.
        if (userCallback != null) {
            subjectDn = owner.buildSubjectDn(user, null);
        } else {
            subjectDn = owner.buildSubjectDn(null, enterprise);
        }
        byte[] encCert = null;
        try {
            encCert = Base64Util.decode(certData);
        } catch (Exception e) {
            // a decoding failure leaves encCert null
        }
        // A null decode result ends the flow with SAR_CERT_APPLY_FAILED, reported to the same
        // callback choice as a network failure, and no request is sent.
        if (encCert == null) {
            ApplyCertResultVo failed = new ApplyCertResultVo();
            failed.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            failed.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            if (userCallback == null) {
                enterpriseCallback.applyEnterpriseCertCallBack(failed);
            } else {
                userCallback.applyUserCertCallBack(failed);
            }
            OperationLog.record(logTag, logSubTag, owner.logTag, owner.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()),
                ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            return;
        }
        // The blob type arrives as a string and Integer.parseInt throws NumberFormatException if
        // it is not a decimal integer. The decoded bytes, their length, the subject DN and the
        // algorithm id looked up from owner.asyAlgName go to the parser with the container handle.
        String pubKeyBlob = owner.certParser.buildCertRequest(owner.containerHandle, containerName,
        Integer.parseInt(netResultParam.getPubKeyBlobType()), encCert, Integer.valueOf(encCert.length), subjectDn,
                AlgorithmConstants.getAsyAlgByAsyAlgName(owner.asyAlgName), 0);

        LogHelper.error("----申请证书--->>>","公钥体结构："+pubKeyBlob);
        // Exactly one of enterprise and user must be set; if both or neither are, no request is
        // sent and no callback is invoked.
        if (enterprise == null && user != null) {
            owner.certService.applyUserCert(user, logSubTag, keyUsage, validity, certProfile, logTag, extraInfo, pubKeyBlob, remark, this.flags, pinCode,
                    new UserCertNetCallback(this, containerName, pinType, certData, userCallback, logTag, logSubTag));
        } else if (enterprise != null && user == null) {
           // The enterprise call takes keyUsage as a string and puts pubKeyBlob second, unlike the
           // user call.
           owner.certService.applyEnterpriseCert(enterprise, pubKeyBlob, logSubTag, String.valueOf(keyUsage), validity, certProfile, logTag, extraInfo, remark, this.flags, pinCode,
                    new EntCertNetCallback(this, containerName, pinType, certData, enterpriseCallback, logTag, logSubTag));
        }
    }
}
