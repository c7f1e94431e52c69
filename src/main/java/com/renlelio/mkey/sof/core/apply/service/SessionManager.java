/*
 * The per-user entry points: initialize reports through an InitializeCallBack, changePin and
 * deleteKey return booleans, getLastResult returns a ResultVo, and each open method returns an
 * operation object. The open methods come in threes (WithPin, WithoutPin, WithoutPinV2) for
 * asymmetric, certificate, signature, symmetric and PKCS#7 work, and the two PIN-less variants
 * share one return type. All of them take certApplyNO, userCN and algorithm; the certificate ones
 * add algKeyLen and certFlag, the signature ones signAlg and the symmetric ones symAlg.
 */
package com.renlelio.mkey.sof.core.apply.service;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;

/** The soft key of one business user: initialization, PIN, deletion and the operation objects. */
public interface SessionManager {

    void setContext(Context context);

    void setAppHandle(Long appHandle);

    void initialize(String businessUserName, String businessNo, String appToken, InitializeCallBack initializeCallBack);

    boolean changePin(String oldPin, String newPin);

    boolean deleteKey();

    String getSdkVersion();

    ResultVo getLastResult();

    AsymmetricWithPin openAsymmetricWithPin(String certApplyNO, String userCN, String algorithm);

    AsymmetricWithoutPin openAsymmetricWithoutPin(String certApplyNO, String userCN, String algorithm);

    AsymmetricWithoutPin openAsymmetricWithoutPinV2(String certApplyNO, String userCN, String algorithm);

    /**
     * The shown CertOperWithPin classes keep only a Context and pass no container argument to
     * CertService.applyUserCert, so none of these arguments travels inside the returned object.
     */
    CertOperWithPin openCertOperWithPin(String certApplyNO, String userCN, String algorithm, int algKeyLen, boolean certFlag);

    /**
     * CertOperWithoutPin declares no methods, and its shown implementations add only
     * init(Context).
     */
    CertOperWithoutPin openCertOperWithoutPin(String certApplyNO, String userCN, String algorithm, int algKeyLen, boolean certFlag);

    CertOperWithoutPin openCertOperWithoutPinV2(String certApplyNO, String userCN, String algorithm, int algKeyLen, boolean certFlag);

    SignatureWithPin openSignatureWithPin(String certApplyNO, String userCN, String algorithm, String signAlg);

    SignatureWithoutPin openSignatureWithoutPin(String certApplyNO, String userCN, String algorithm, String signAlg);

    SignatureWithoutPin openSignatureWithoutPinV2(String certApplyNO, String userCN, String algorithm, String signAlg);

    SymmetricWithPin openSymmetricWithPin(String certApplyNO, String userCN, String algorithm, String symAlg);

    SymmetricWithoutPin openSymmetricWithoutPin(String certApplyNO, String userCN, String algorithm, String symAlg);

    SymmetricWithoutPin openSymmetricWithoutPinV2(String certApplyNO, String userCN, String algorithm, String symAlg);

    PKCS7WithPin openPkcs7WithPin(String certApplyNO, String userCN, String algorithm);

    PKCS7WithoutPin openPkcs7WithoutPin(String certApplyNO, String userCN, String algorithm);

    PKCS7WithoutPin openPkcs7WithoutPinV2(String certApplyNO, String userCN, String algorithm);

    void finalize();
}
