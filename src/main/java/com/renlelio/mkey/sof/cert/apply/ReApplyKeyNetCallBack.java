/*
 * Handles the network reply for reissuing a certificate under the threshold SM2 scheme. On success
 * it Base64-decodes the server's partial public key p1 and stores thresholdNo through the owner's
 * container store. It then generates a key pair in the owner's container from the PIN and p1, and
 * builds a certificate request whose subject DN comes from either the user or the enterprise data.
 * Every path ends in exactly one call to the reissue callback with the owner's shared applyResult.
 * Only the request-built path sets SAR_OK and the request string, and every other path sets a
 * failure code.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;

import java.util.Arrays;

/**
 * @Title: (门限算法)补办证书网络回调类
 */
class ReApplyKeyNetCallBack implements NetResultCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * 补办证书回调
     */
    private final ReApplyUserCertCallBack reApplyCallBack;

    /**
     * 门限算法唯一标识
     */
    private final String thresholdNo;

    /**
     * pin码
     */
    private final String pin;

    /**
     * 为true时使用用户信息生成主题，否则使用企业信息
     */
    private final boolean isSignCert;

    /**
     * 索引
     */
    private final int keyIndex;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager 证书申请管理对象
     * @param certCallBack     补办证书回调
     * @param thresholdNo      门限算法唯一标识
     * @param pin              pin码
     * @param isSignCert       为true时使用用户信息生成主题
     * @param keyIndex         索引
     */
    ReApplyKeyNetCallBack(CertApplyManager certApplyManager, ReApplyUserCertCallBack certCallBack, String thresholdNo,
                           String pin, boolean isSignCert, int keyIndex) {
        owner = certApplyManager;
        reApplyCallBack = certCallBack;
        this.thresholdNo = thresholdNo;
        this.pin = pin;
        this.isSignCert = isSignCert;
        this.keyIndex = keyIndex;
    }

    /**
     * 网络请求失败回调方法
     *
     * @param netResultVo 返回的json结果
     */
    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        // Every network failure is reported as reissue-failed, whatever its code; the reply
        // content is not read.
        owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
        owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        reApplyCallBack.reApplyUserCertCallBack(owner.applyResult);
    }

    /**
     * 网络请求成功回调方法
     *
     * @param netResultVo 返回的json结果
     */
    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        LogHelper.error("---补办证书--->>>", "---SM2门限--部分公钥p1-->>" + netResultVo.getP1());
        byte[] p1 = null;
        // A decode failure uses the apply-failed code, not the reissue-failed code of the other
        // failure branches. It returns before thresholdNo is stored or any key is generated.
        try {
            p1 = Base64Util.decode(netResultVo.getP1());
        } catch (Exception e) {
            owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            reApplyCallBack.reApplyUserCertCallBack(owner.applyResult);
            return;
        }
        LogHelper.error("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
        // thresholdNo is saved before key generation, so it stays stored even if generateKeyPair
        // or buildCertRequest fails later.
        owner.containerStore.saveThresholdNo(owner.appName, owner.containerName, -1L, -1, thresholdNo);
        // This buffer receives the certified public key from generateKeyPair and is then handed,
        // with the same length value, to buildCertRequest.
        byte[] retCertifiedPublicKey = new byte[200];
        Integer certifiedPublicKeyLength = 237;
        LogHelper.error("---补办证书--->>>", "---SM2门限--生成秘钥对--pin-->>******");
        LogHelper.error("---补办证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(p1));
        LogHelper.error("---补办证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + p1.length);
        LogHelper.error("---补办证书--->>>", "---SM2门限--容器句柄-->>" + owner.containerHandle);
        // The key pair is generated in the owner's current containerHandle with the PIN given at
        // construction and the decoded p1 bytes and their length.
        int ret = owner.certExporter.generateKeyPair(owner.containerHandle, pin, p1, p1.length, retCertifiedPublicKey, certifiedPublicKeyLength);
        LogHelper.error("---补办证书--->>>", "---SM2门限--生成秘钥对结果-->>" + ret);
        // Only a return value of 0 counts as success; any other value goes to the reissue-failed
        // branch.
        if (ret == 0) {
            //算法标识
            int asyAlgorithm = AlgorithmConstants.getAsyAlgByAsyAlgName(owner.asyAlgName);
            String subjectDn;
            // With isSignCert true, the subject is built from the owner's user data alone. With it
            // false, the subject is built from the enterprise data alone.
            if (isSignCert) {
                subjectDn = owner.buildSubjectDn(owner.user, null);
            } else {
                subjectDn = owner.buildSubjectDn(null, owner.enterprise);
            }
            String publicKeyStruct = owner.certParser.buildCertRequest(owner.containerHandle, pin, keyIndex,
                    retCertifiedPublicKey, certifiedPublicKeyLength, subjectDn, asyAlgorithm, 0);
            LogHelper.error("---补办证书--->>>", "---SM2门限--公钥结构-->>" + publicKeyStruct);
            // A request string that StringUtil.isEmpty rejects is reported as reissue-failed, even
            // though key generation succeeded.
            if (!StringUtil.isEmpty(publicKeyStruct)) {
                owner.applyResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                owner.applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                // The request string travels back in the signCert field of the shared applyResult.
                owner.applyResult.setSignCert(publicKeyStruct);
                reApplyCallBack.reApplyUserCertCallBack(owner.applyResult);
            } else {
                owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
                owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                reApplyCallBack.reApplyUserCertCallBack(owner.applyResult);
            }
        } else {
            owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            reApplyCallBack.reApplyUserCertCallBack(owner.applyResult);
        }
    }
}
