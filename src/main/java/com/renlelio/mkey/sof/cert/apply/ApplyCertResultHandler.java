/*
 * Handles the server reply that carries the SM2 threshold partial public key p1, turns it into a
 * local key pair, and then either finishes a certificate update or sends a certificate
 * application. Results go back through one callback chosen by precedence: enterprise, then user,
 * then update. Outcomes are written into the owner's shared applyResult, which is the object each
 * callback receives. Which callbacks are non-null decides the path: with no apply callback it is
 * an update, and the encoded key is kept in owner.publicKeyHex for later steps instead of being
 * sent to the apply service.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.util.Arrays;

class ApplyCertResultHandler implements NetResultCallBack {
    final CertApplyManager owner;
    private final ApplyEnterpriseCertCallBack entCallback;
    private final ApplyUserCertCallBack userCallback;
    private final UpdateCertCallBack callback;
    private final String thresholdNo;
    private final String pin;
    private final String applicantId;
    private final String containerId;

    ApplyCertResultHandler(CertApplyManager owner, ApplyEnterpriseCertCallBack entCallback,
                           ApplyUserCertCallBack userCallback, UpdateCertCallBack callback,
                           String thresholdNo, String pin, String applicantId, String containerId) {
        this.owner = owner;
        this.entCallback = entCallback;
        this.userCallback = userCallback;
        this.callback = callback;
        this.thresholdNo = thresholdNo;
        this.pin = pin;
        this.applicantId = applicantId;
        this.containerId = containerId;
    }

    @Override
    public void getFailureResult(NetResultVo errorResult) {
        // The network error is mapped to an SOF result, and its code and description overwrite
        // owner.applyResult before that object is handed to the caller.
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(errorResult);
        owner.applyResult.setResultCode(resultVo.getResultCode());
        owner.applyResult.setResultDesc(resultVo.getResultDesc());

        // Only one callback is notified: the enterprise one first, then user, then update. If all
        // three are null, the failure is recorded in applyResult but no caller is told.
        if (entCallback != null) {
            entCallback.applyEnterpriseCertCallBack(owner.applyResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(owner.applyResult);
        } else if (callback != null) {
            callback.updateCertCallBack(owner.applyResult);
        }
    }

    @Override
    public void getSuccessResult(NetResultVo successResult) {

        LogHelper.error("---申请证书--->>>", "---SM2门限--部分公钥p1-->>" + successResult.getP1());
        //将BASE64原文转换为byte数组
        byte[] p1;
        try {
            // p1 arrives as Base64 text and is decoded to raw bytes for key generation. A decoding
            // failure reports SAR_CERT_APPLY_FAILED through the first non-null callback and
            // returns.
            p1 = Base64Util.decode(successResult.getP1());
        } catch (Exception e) {
            owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            if (entCallback != null) {
                entCallback.applyEnterpriseCertCallBack(owner.applyResult);
                return;
            } else if (userCallback != null) {
                userCallback.applyUserCertCallBack(owner.applyResult);
                return;
            } else if (callback != null) {
                callback.updateCertCallBack(owner.applyResult);
                return;
            }
            p1 = null;
        }
        //保存门限算法唯一标识到对照表
        LogHelper.error("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
        // The threshold number is stored for the current app and container before key generation,
        // so it is saved whether or not generation succeeds. The two other columns are passed as
        // -1.
        owner.containerStore.saveThresholdNo(owner.appName, owner.containerName, -1L, -1, thresholdNo);
        byte[] pubKey = new byte[300];
        // The call below writes the key length into pubKeyLen, and the key is encoded with it.
        Integer pubKeyLen = 237;
        LogHelper.error("---申请证书--->>>", "---SM2门限--生成秘钥对--pin-->>" + "******");
        LogHelper.error("---申请证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(p1));
        LogHelper.error("---申请证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + p1.length);
        LogHelper.error("---申请证书--->>>", "---SM2门限--容器句柄-->>" + owner.containerHandle);
        // The key pair is generated in the container opened by owner.containerHandle from the PIN
        // and the decoded p1. A return of 0 is success; any other value is reported as
        // SAR_CERT_APPLY_FAILED.
        int res = owner.certExporter.genThresholdKeyPair(owner.containerHandle, pin, p1,
                p1.length, pubKey, pubKeyLen);
        LogHelper.error("---申请证书--->>>", "---SM2门限--生成秘钥对结果-->>" + res);
        if (res == 0) {
            // The Base64 text built here is the single key value used by both paths: an update
            // stores it and an application sends it.
            String publicKey = Base64Util.encode(pubKey, pubKeyLen);
            LogHelper.error("---申请证书--->>>", "---SM2门限--公钥-->>" + publicKey);
            // On the update path, success goes to callback with SAR_OK. publicKeyHex keeps the key
            // so that SignKeyResultHandler can read it later when algName is THRESHOLD.
            if (entCallback == null && userCallback == null) {  //更新证书回调，不调用申请证书服务
                if (callback != null) {
                    owner.applyResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    owner.applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                    owner.publicKeyHex = publicKey;
                    callback.updateCertCallBack(owner.applyResult);
                }
            } else {    //申请证书服务，调用证书申请流程
                // The application request combines the owner's stored enterprise, user, container
                // and business fields with this handler's PIN, applicant id and container id, and
                // passes both apply callbacks on.
                LogHelper.error("---申请证书--->>>", "---SM2门限--申请证书--pin-->>" + "******");
                //发送证书申请请求
                owner.sendApplyRequest(owner.enterprise, owner.user, pin, applicantId, publicKey, owner.containerName,
                        owner.algType, owner.certMode, owner.serverPath, owner.appName, owner.certApplyNo, owner.busiNo,
                        owner.keyUsage, containerId, entCallback, userCallback);
            }
        } else {
            // A non-zero generation result becomes SAR_CERT_APPLY_FAILED, with the same callback
            // precedence as the other failure paths.
            owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            if (entCallback != null) {
                entCallback.applyEnterpriseCertCallBack(owner.applyResult);
            } else if (userCallback != null) {
                userCallback.applyUserCertCallBack(owner.applyResult);
            } else if (callback != null) {
                callback.updateCertCallBack(owner.applyResult);
            }
        }
    }
}
