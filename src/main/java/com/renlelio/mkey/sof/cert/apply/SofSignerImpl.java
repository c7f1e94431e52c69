/*
 * Signs and verifies data with a key held in a device container, producing plain (P1) Base64
 * signatures or attached and detached P7 packages. Each public signing method records the mode in
 * signMode and operationType and checks that the container has an imported certificate. It then
 * obtains a PIN, either directly through pinService.verifyPin or through a PinCheckFor callback,
 * and passes it to signWithPin. signWithPin digests the UTF-8 input and signs with SM2 or RSA on
 * the device, or runs the threshold flow through ThresholdSignTask; the finish methods then attach
 * the container certificate and write the shared signResult. Verification rebuilds the signer's
 * public key from a certificate and checks the digest on the device, publishing outcomes to the
 * static ProcessCode fields and to OperationLog. setSessionInfo must run first, and because modes,
 * handles and results live in fields, an operation started before the previous one finishes
 * overwrites them.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.core.apply.service.DeviceInfoProvider;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 核心签名类
 */
public class SofSignerImpl implements DeviceInfoProvider {
    private byte[] certData;
    private byte[] signBlob;
    /**
     * Device container handle set by setSessionInfo. Every key export, sign and certificate export
     * call here uses it, and ThresholdSignTask reads it directly.
     */
    Long containerHandle;
    /**
     * Result object handed to the asynchronous callbacks for input errors. PinCheckForP1Callback
     * replaces it with the signWithPin result, and finishP7Attached and finishP7Detached set its
     * certificate. It is shared across calls, so a reused instance keeps fields from earlier ones.
     */
    SignResultVo callbackResult = new SignResultVo();
    /**
     * Filled from setSessionInfo's SignAlgoName parameter; verifySignature maps it to the
     * algorithm family that decides between ECC and RSA verification.
     */
    private String signAlgNameRaw;
    /**
     * Filled from setSessionInfo's uk parameter and only passed on to OperationLog.record.
     */
    protected String keyIndex;
    /**
     * Set by setAppHandle and setSessionInfo; computeHash overwrites it with its own digest handle
     * and sets it to null when digest initialisation fails.
     */
    private Long sessionHandle;
    /**
     * PIN result of the current signature, saved by signWithPin so that threshold and
     * ThresholdSignTask can pass the entered PIN to the device and to the threshold request.
     */
    PinResultVo pinResult;
    /**
     * These service objects are all taken from ServiceManager's default instance in the
     * constructor.
     */
    private CertParser certService;
    private CertResult keyStore;
    SofDevice cryptoDevice;
    private PinManager pinService;
    ContainerStore containerStore;
    Context context;
    /**
     * Hash algorithm id derived from SignAlgoName in setSessionInfo. When it equals
     * AlgorithmConstants.SM3, signing exports the container public key and verification rebuilds
     * an ECC key, so that digestInit receives a public key and signer id.
     */
    private int hashAlg;
    private Integer hashLen;
    private byte[] hashCache;
    private byte[] signCache;
    /**
     * Tells verifySignature how to turn the original data into bytes: 20 means Base64-decode it,
     * and any other value means UTF-8. verifyP7Attached sets 0x14, which is 20, and
     * verifySignature sets it back to 10 after a verification attempt.
     */
    private int verifyStep;
    /**
     * Filled from setSessionInfo's signAlgNameRawStr parameter. signWithPin maps it to SM2, RSA or
     * THRESHOLD, and the P7 finishers map it to the numeric algorithm id placed in the package.
     */
    private String signAlgName;
    private SignDataCallBack signCallBack;
    /**
     * Length of defaultUserId, set to 16 by the static initialiser and set again by
     * verifySignature for threshold keys.
     */
    private static int defaultUserIdLen;
    /**
     * Digest handle of the current signature or verification. signWithPin and verifySignature
     * assign it before digestInit, and whichever step ends the operation closes it: a finish
     * method, ThresholdSignTask's failure branches, or the error branches here.
     */
    Long hashHandle;
    private String emptyInput = "";
    /**
     * Output format chosen by the public signing method: 1 is P1, 2 is attached P7, and any other
     * value is detached P7 (the methods here use 3). signWithPin and ThresholdSignTask read it
     * after the PIN check, so it must not change between starting a signature and completing it.
     */
    int signMode;
    /**
     * Result written by signWithPin and the finish methods and returned to the caller.
     * ThresholdSignTask sets it to null on failure, which threshold turns into
     * SAR_SIGNATURE_FAILED.
     */
    SignResultVo signResult = new SignResultVo();
    /**
     * Certificate number sent with the threshold signing request in ThresholdSignTask.
     */
    String userCertNo;
    /**
     * Passed as the flag argument of the public-key exports in signWithPin and the certificate
     * exports in the finish methods.
     */
    private boolean pinCheckEnabled = true;
    protected String containerName;
    protected String appName;
    /**
     * Passed as the second argument of certService.buildCertRequest in verifySignature; nothing in
     * this class assigns it another value.
     */
    private String pinType = "";
    /**
     * PIN kept by the P1 and attached-P7 PIN callbacks after a successful signature whose PIN
     * cache was not effective; releaseCache stores it for the container and then clears it.
     */
    String cachedPin;
    /**
     * Set to ParamConstant.PIN_TYPE_WITHOUT_CACHE together with cachedPin, or cleared to an empty
     * string; releaseCache clears it as well.
     */
    protected String pinCacheType = "";
    /**
     * OperationConstant code written with each OperationLog entry. Each public method sets it on
     * entry, and verifySignature resets it to 0 before every return.
     */
    protected int operationType;
    private String lastInput;
    /**
     * Signer id bytes given to digestInit along with the public key. The array is static, so every
     * instance shares it; it is 16 bytes long.
     */
    private static byte[] defaultUserId = "1234567812345678".getBytes();


    private static byte[] buffer = new byte[1024];
    /**
     * Base of the threshold partial-signature length: threshold uses 0xf8 + 64, which is 248 + 64
     * = 312.
     */
    private static int resultCodeDefault = 0xf8;

    /**
     * Returns a new array holding the first length bytes of source; for example, copyBytes(sig,
     * 64) on a 2048-byte buffer yields 64 bytes. A length above source.length throws
     * ArrayIndexOutOfBoundsException, and a negative length throws NegativeArraySizeException.
     */
    public static byte[] copyBytes(byte[] source, int length) {
        byte[] target = new byte[length];
        System.arraycopy(source, 0, target, 0, length);
        return target;
    }

    /**
     * Takes the device, certificate, container and PIN services from ServiceManager's default
     * instance. setSessionInfo must still run before any signing or verification, because the
     * handles, names and algorithm fields start unset.
     */
    public SofSignerImpl(Context context) {
        this.context = context;
        SessionProvider serviceProvider = ServiceManager.getDefaultInstance();
        this.cryptoDevice = serviceProvider.getSofDevice();
        this.keyStore = serviceProvider.getCertResult();
        this.certService = serviceProvider.getCertParser();
        this.containerStore = serviceProvider.getContainerStore();
        this.pinService = serviceProvider.getPinManager();
    }

    /**
     * Signs input with the container key after the PIN has been accepted, and returns signResult.
     * With an SM3 hash it first exports the container's ECC or RSA public key, because digestInit
     * takes the public key and signer id; other hash algorithms skip the export. The UTF-8 bytes
     * of input are digested, the digest is signed on the device with SM2 or RSA, and the finish
     * method matching signMode builds the output. The THRESHOLD family instead goes through
     * threshold. Failures set SAR_CERT_NOT_EXIST or SAR_SIGNATURE_FAILED and go through
     * logFailure.
     */
    SignResultVo signWithPin(String input, PinResultVo pinVo) {
        this.pinResult = pinVo;

        String paramAlgo = AlgorithmConstants.getAsyNameByAsyAlgName(this.signAlgName);
        this.hashCache = new byte[1024];
        hashLen = 246;
        // signResult is replaced on every call, so fields from an earlier signature do not carry
        // over; the finish methods and threshold then fill this new object.
        signResult = new SignResultVo();
        LogHelper.error("----hashAlg----->", (Integer.valueOf(hashAlg)) + "...");
        byte[] encryptionCert = new byte[2048];
        Integer encryptionCertLen = 246;
        if (hashAlg == AlgorithmConstants.SM3) {
            // Starts at -1, so an algorithm family other than SM2, THRESHOLD or RSA counts as a
            // failed export and returns SAR_CERT_NOT_EXIST.
            int getSignCertOfContainerResult = -1;
            LogHelper.error("----数据签名----->", "---容器句柄--->>>" + containerHandle);
            if ("SM2".equals(paramAlgo) || "THRESHOLD".equals(paramAlgo)) {
                // THRESHOLD keys export an ECC public key in the same way as SM2 keys.
                getSignCertOfContainerResult = cryptoDevice.exportEccPublicKey(containerHandle, pinCheckEnabled, encryptionCert, encryptionCertLen);
            } else if ("RSA".equals(paramAlgo)) {
                getSignCertOfContainerResult = cryptoDevice.exportRsaPublicKey(containerHandle, pinCheckEnabled, encryptionCert, encryptionCertLen);
            }
            LogHelper.error("----eccPublicKeyBlob----->", (Base64.encodeToString(encryptionCert, 2) + "..."));
            LogHelper.error("----eccPublicKeyBlobLen----->", encryptionCertLen + "...");
            if (getSignCertOfContainerResult != 0) {
                signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
                logFailure();
                return signResult;
            }
        }
        // The handle value is assigned here before digestInit; the same field is later closed by a
        // finish method, by threshold or by ThresholdSignTask.
        hashHandle = 247L;
        LogHelper.error("----签名----->", "----摘要算法---->>" + Integer.toString(hashAlg, 16));
        // Initialises the digest with hashAlg, the exported public key and the shared signer id; a
        // non-zero result returns SAR_SIGNATURE_FAILED without closing hashHandle.
        int hashInitResult = cryptoDevice.digestInit(hashAlg, encryptionCert, encryptionCertLen, defaultUserId, defaultUserIdLen, hashHandle);
        if (hashInitResult == 0) {
            byte[] hashDataByte = new byte[2048];
            Integer hashDataLen = 252;
            //获取你需要签名摘要的原文数据
            byte[] dataOriginBytes = StringUtil.stringToBytes(input, "utf-8");
            int hashDataResult = cryptoDevice.digest(hashHandle, dataOriginBytes, dataOriginBytes.length, hashDataByte, hashDataLen);
            if (hashDataResult == 0) {
                Integer signatureLen = 253;
                byte[] signature = new byte[2048];
                // Only the first hashDataLen bytes of the 2048-byte output buffer are signed.
                byte[] hashData32 = new byte[hashDataLen];
                System.arraycopy(hashDataByte, 0, hashData32, 0, hashDataLen);
                LogHelper.error("-----hashData32----->", (Base64.encodeToString(hashData32, 2) + "..."));
                LogHelper.error("------- hashData32.length------->", (hashData32.length + "..."));

                if ("SM2".equals(paramAlgo)) {
                    LogHelper.error("-------hashData------->", Arrays.toString(hashDataByte) + "...");
                    LogHelper.error("-------hashDataLen------->", hashDataLen + "...");
                    //调ECCSignature进行签名
                    int signCode = cryptoDevice.eccSign(containerHandle, pinVo.getSetPin(), hashData32, hashData32.length, signature, signatureLen);
                    if (signCode != 0) {
                        signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                        signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                        logFailure();
                        cryptoDevice.closeHandle(hashHandle);
                        return signResult;
                    }
                    byte[] eccSignatureBlob = copyBytes(signature, signatureLen);
                    // signMode picks the packaging: 1 gives a Base64 P1 signature, 2 an attached
                    // P7 package, and any other value a detached one. Each finish method closes
                    // hashHandle and writes signResult, which this method returns.
                    if (signMode == 1) {
                        finishP1Sign(signCode, eccSignatureBlob);
                    } else if (signMode == 2) {
                        finishP7Attached(signCode, eccSignatureBlob, signatureLen, input);
                    } else {
                        finishP7Detached(signCode, eccSignatureBlob, input);
                    }
                    LogHelper.error("-------getResultDesc------->", (callbackResult.getResultDesc() + "..."));
                } else if ("RSA".equals(paramAlgo)) {
                    //调RSASignature进行签名
                    int signCode = cryptoDevice.rsaSign(containerHandle, pinVo.getSetPin(), hashData32, hashData32.length, signature, signatureLen);
                    if (signCode != 0) {
                        signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                        signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                        logFailure();
                        cryptoDevice.closeHandle(hashHandle);
                        return signResult;
                    }

                    byte[] eccSignatureBlob = copyBytes(signature, signatureLen);
                    if (signMode == 1) {
                        finishP1Sign(signCode, eccSignatureBlob);
                    } else if (signMode == 2) {
                        finishP7Attached(signCode, eccSignatureBlob, signatureLen, input);
                    } else {
                        finishP7Detached(signCode, eccSignatureBlob, input);
                    }
                }
                //门限算法签名
                else {
                    // Any family other than SM2 or RSA arrives here, including THRESHOLD. The
                    // device digest is not used on this path: threshold sends the raw input for a
                    // partial signature and waits for ThresholdSignTask to finish.
                    Base64Util.encode(hashDataByte, hashDataLen);
                    signResult = threshold(input);
                    // Unlike the SM2 and RSA paths, the threshold outcome is published to
                    // ProcessCode here even when it succeeds.
                    if (callbackResult != null) {
                        //向外提供错误码错误描述
                        ProcessCode.resultCode = signResult.getResultCode();
                        ProcessCode.resultDesc = signResult.getResultDesc();
                    }
                }
            } else {
                // A failed digest closes the handle from the successful digestInit before
                // reporting SAR_SIGNATURE_FAILED.
                signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                logFailure();
                cryptoDevice.closeHandle(hashHandle);
                return signResult;
            }
        } else {
            signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            logFailure();
            return signResult;
        }

        return signResult;
    }

    /**
     * Publishes signResult's code and description to the static ProcessCode fields. Unless the
     * code is SAR_OK, it also logs the operation with status 2 and the code in base 16; for
     * example, a code of 255 is logged as ff, and a negative code keeps its minus sign.
     */
    private void logFailure() {
        int resultCode = signResult.getResultCode();
        String resultDesc = signResult.getResultDesc();
        ProcessCode.resultCode = resultCode;
        ProcessCode.resultDesc = resultDesc;
        if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
            String hex = Integer.toString(resultCode, 16);
            OperationLog.record(containerName, appName, keyIndex, operationType, 2, hex, resultDesc);
        }
    }

    /**
     * Reports SAR_OK only when the container store has an entry for containerName and appName
     * whose certificate-import flag is 1; a missing entry or any other flag value gives
     * SAR_CERT_NOT_FOUNT. Every signing entry point calls this before asking for a PIN.
     */
    private SignResultVo checkContainerCert() {
        SignResultVo certCheckResult = new SignResultVo();
        ContainerInfo containerInfo = containerStore.getContainerInfo(containerName, appName);
        if (containerInfo != null && containerInfo.getIsCertImport() == 1) {
            certCheckResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            certCheckResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            certCheckResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode());
            certCheckResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc());
        }
        return certCheckResult;
    }

    /**
     * Synchronous P1 signing: validates both input and sealPin, checks the container certificate,
     * verifies sealPin through pinService.verifyPin, then signs with signWithPin. A failed
     * certificate check is published to ProcessCode and logged. A rejected PIN only copies its
     * code into the result, and invalid parameters return SAR_IN_DATA_ERR whatever code the
     * validator gave.
     */
    @Override
    public SignResultVo signPlain(String input, String sealPin) {
        operationType = OperationConstant.P1_SIGNATURE;
        signMode = 1;
        SignResultVo signVo = new SignResultVo();
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", input);
        paramsMap.put("pin", sealPin);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = certCheck.getResultCode();
                ProcessCode.resultDesc = certCheck.getResultDesc();
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
                signVo = certCheck;
            } else {
                // The returned PIN result, not sealPin itself, is what signWithPin later reads the
                // PIN from through getSetPin.
                PinResultVo pinCheck = pinService.verifyPin(sealPin, 0);
                if (pinCheck.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    signVo = signWithPin(input, pinCheck);
                } else {
                    signVo.setResultCode(pinCheck.getResultCode());
                    signVo.setResultDesc(pinCheck.getResultDesc());
                }
            }
        } else {
            signVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            signVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
        }
        return signVo;
    }

    /**
     * Digests emptyInput with SM3 and returns the digest bytes as a String, or null when
     * initialisation or digesting fails. The preceding RSA public-key export has its result
     * ignored, and the digest is initialised with no key or signer id. sessionHandle serves as the
     * digest handle here, overwriting the value from setAppHandle or setSessionInfo, and only a
     * 10-byte buffer is converted, using the platform default charset.
     */
    public String computeHash() {
        String hashValue = null;
        cryptoDevice.exportRsaPublicKey(containerHandle, true, null, null);
        //哈希句柄
        sessionHandle = 299L;
        int hashResult = cryptoDevice.digestInit(AlgorithmConstants.SM3, null, (Integer) null, null, 0, sessionHandle);
        LogHelper.error("---hashResult----->", hashResult + "...");
        LogHelper.error("---handle----->", sessionHandle + "...");
        // A failed init sets sessionHandle to null, and that null makes the next check skip the
        // digest so the method returns null.
        if (hashResult != 0) {
            sessionHandle = null;
        }
        if (sessionHandle != null) {
            //用于承载获取的摘要值
            Integer hashDataLen = 300;
            byte[] hashDataByte = new byte[10];
            hashResult = cryptoDevice.digest(sessionHandle, emptyInput.getBytes(), emptyInput.getBytes().length, hashDataByte, hashDataLen);
            LogHelper.error("---new String(hashDataByte)----->", new String(hashDataByte) + "...");
            if (hashResult == 0) {
                //获取摘要成功
                hashValue = new String(hashDataByte);
            }
        }
        return hashValue;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setAppHandle(Long sessionHandle) {
        this.sessionHandle = sessionHandle;
    }

    /**
     * Asynchronous P1 signing with the PIN typed into a dialog, so only input is validated. A
     * failed certificate check is passed straight to callBack and logged. Otherwise
     * pinService.checkPinWithDialog receives a PinCheckForP1Callback, which finishes the signature
     * later. Invalid input is reported through the shared callbackResult with SAR_IN_DATA_ERR.
     */
    @Override
    public void signPlainAsync(String input, SignDataCallBack callBack) {
        operationType = OperationConstant.P1_SIGNATURE;
        signMode = 1;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", input);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        LogHelper.error("------结果描述----->", "0");
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP1Callback pinCallback = new PinCheckForP1Callback(this, input, callBack);
                pinService.checkPinWithDialog(pinCallback);
            }
        } else {
            callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(callbackResult);
        }
    }

    /**
     * Binds the signer to a container and must run before any signing or verification.
     * signAlgNameRawStr goes to signAlgName and SignAlgoName goes to signAlgNameRaw, and hashAlg
     * is derived from SignAlgoName. accessToken becomes sessionHandle, nick becomes appName, uk
     * becomes keyIndex and ck becomes containerHandle. The same session values are forwarded to
     * pinService so its PIN checks target the same container.
     */
    @Override
    public void setSessionInfo(String userCertNo, String containerName, String uk, Long accessToken, String nick, Long ck, String signAlgNameRawStr, String SignAlgoName) {
        this.userCertNo = userCertNo;
        this.containerName = containerName;
        this.sessionHandle = accessToken;
        this.appName = nick;
        this.containerHandle = ck;
        this.signAlgName = signAlgNameRawStr;
        signAlgNameRaw = SignAlgoName;
        this.keyIndex = uk;
        hashAlg = AlgorithmConstants.getHashAlgBySignAlgName(SignAlgoName);
        pinService.setSessionInfo(accessToken, containerName, uk, signAlgNameRawStr, nick);
    }

    /**
     * Turns a device signature into the P1 result: the Base64 of signValue becomes the sign data,
     * and the Base64 of the container certificate's first encryptionCertLen bytes becomes the
     * cert. A non-zero resultCode, a failed certificate export or an empty encoding each write a
     * failure code instead. hashHandle is closed on every path, and the return value is true only
     * when signResult was set to SAR_OK.
     */
    public boolean finishP1Sign(int resultCode, byte[] signValue) {
        boolean signSuccess = false;
        if (resultCode == 0) {
            byte[] encryptionCert = new byte[2048];
            Integer encryptionCertLen = 256;
            //获取公私钥容器里的加密证书
            int getEncCertResult = cryptoDevice.exportCertificate(containerHandle, pinCheckEnabled, encryptionCert, encryptionCertLen);
            if (getEncCertResult == 0) {
                String encapP1Data = Base64Util.encode(signValue, signValue.length);
                LogHelper.error("----encapP1Data--->", encapP1Data + "...");
                if (!StringUtil.isEmpty(encapP1Data)) {
                    signSuccess = true;
                    signResult.setSignData(encapP1Data);
                    signResult.setCert(Base64Util.encode(encryptionCert, encryptionCertLen));
                    signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                } else {
                    signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                }
            } else {
                signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }
            cryptoDevice.closeHandle(hashHandle);
        } else {
            signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            cryptoDevice.closeHandle(hashHandle);
        }
        return signSuccess;
    }

    /**
     * Builds an attached P7 package through keyStore.createP7AttachedSign from sigData, its length
     * sigLen, the container certificate and the original input; a null package means
     * SAR_SIGNATURE_FAILED. The certificate is also copied into callbackResult before packaging,
     * even if packaging then fails. hashHandle is closed on every path, and true is returned only
     * on SAR_OK.
     */
    public boolean finishP7Attached(int resultCode, byte[] sigData, Integer sigLen, String input) {
        boolean signSuccess = false;
        if (resultCode == 0) {
            byte[] encryptionCert = new byte[2048];
            Integer adwPublicKeyBlobLen = 257;
            int getEncCertResult = cryptoDevice.exportCertificate(containerHandle, pinCheckEnabled, encryptionCert, adwPublicKeyBlobLen);
            if (getEncCertResult == 0) {
                callbackResult.setCert(Base64Util.encode(encryptionCert, adwPublicKeyBlobLen));
                // The package gets a trimmed copy of the certificate, adwPublicKeyBlobLen bytes
                // long, rather than the whole 2048-byte buffer.
                byte[] certData = copyBytes(encryptionCert, adwPublicKeyBlobLen);
                Integer asyAlgForP7 = AlgorithmConstants.getAsyAlgByAsyAlgName(signAlgName);
                LogHelper.error("----eccSignatureBlob---->", Base64.encodeToString(sigData, 2));
                LogHelper.error("----certDataNew---->", Base64.encodeToString(certData, 2));
                LogHelper.error("----inputData---->", input + "...");
                // A threshold key is an SM2 key, so its package takes the SM2 algorithm id.
                if (asyAlgForP7 == 0x30100) {
                    asyAlgForP7 = 0x20100;
                }
                String sP7Data = keyStore.createP7AttachedSign(sigData, sigLen, certData, input, asyAlgForP7);
                if (sP7Data != null) {
                    signSuccess = true;
                    signResult.setSignData(sP7Data);
                    signResult.setCert(Base64Util.encode(encryptionCert, adwPublicKeyBlobLen));
                    signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                } else {
                    signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                }
            } else {
                signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }
            cryptoDevice.closeHandle(hashHandle);
        } else {
            signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            cryptoDevice.closeHandle(hashHandle);
        }
        return signSuccess;
    }

    /**
     * Follows the same flow as finishP7Attached, except that createP7DetachedSign takes no
     * signature length; verifyP7Detached later takes the input as a separate argument. hashHandle
     * is closed on every path, and true is returned only on SAR_OK.
     */
    public boolean finishP7Detached(int resultCode, byte[] sigData, String input) {
        boolean signSuccess = false;
        if (resultCode == 0) {
            byte[] encryptionCert = new byte[2048];
            Integer certLen = 262;
            int getEncCertResult = cryptoDevice.exportCertificate(containerHandle, pinCheckEnabled, encryptionCert, certLen);
            if (getEncCertResult == 0) {
                callbackResult.setCert(Base64Util.encode(encryptionCert, certLen));
                byte[] certData = copyBytes(encryptionCert, certLen);
                Integer asyAlgForP7 = AlgorithmConstants.getAsyAlgByAsyAlgName(signAlgName);
                LogHelper.error("----eccSignatureBlob---->", Base64.encodeToString(sigData, 2));
                LogHelper.error("----certDataNew---->", Base64.encodeToString(certData, 2));
                LogHelper.error("----inputData---->", input + "...");
                // Threshold keys are mapped to the SM2 algorithm id here as well, matching
                // finishP7Attached.
                if (asyAlgForP7 == 0x30100) {
                    asyAlgForP7 = 0x20100;
                }
                String sP7Data = keyStore.createP7DetachedSign(sigData, certData, input, asyAlgForP7);
                if (sP7Data != null) {
                    signSuccess = true;
                    signResult.setSignData(sP7Data);
                    signResult.setCert(Base64Util.encode(encryptionCert, certLen));
                    signResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                } else {
                    signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                    signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                }
            } else {
                signResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                signResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }
            cryptoDevice.closeHandle(hashHandle);
        } else {
            signResult.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResult.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            cryptoDevice.closeHandle(hashHandle);
        }
        return signSuccess;
    }

    /**
     * Verifies an attached P7 package given as Base64: it decodes the package, lets keyStore
     * extract the signature, plain data and certificate, and hands them to verifySignature.
     * verifyStep is set to 0x14, which is 20, so verifySignature Base64-decodes the extracted
     * plain data instead of reading it as UTF-8. Empty input and an unparseable package set
     * ProcessCode without logging here, while a decoding error is logged. verifyStep is set back
     * to 10 on every return.
     */
    @Override
    public boolean verifyP7Attached(String p7SignData) {
        boolean verifySuccess = false;
        verifyStep = 0x14;
        operationType = OperationConstant.VERIFY_P7_ATTACHED_SIGNATURE;
        if (p7SignData == null || p7SignData.equals("")) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            verifyStep = 10;
            return verifySuccess;
        } else {
            byte[] p7Signature = null;
            try {
                p7Signature = Base64Util.decode(p7SignData);
            } catch (Exception ex) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                int codeValue = ProcessCode.resultCode;
                String failedDesc = ProcessCode.resultDesc;
                String codeHex = Integer.toString(codeValue, 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, codeValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, codeHex, failedDesc);
                verifyStep = 10;
                return verifySuccess;
            }
            P7SignDataInfo verifyVo = keyStore.parseP7AttachedSign(p7Signature);
            if (verifyVo == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
            } else {
                LogHelper.error("----eccSignatureBlob---->", verifyVo.getSignBlob() + "...");
                LogHelper.error("----inputData---->", verifyVo.getPlainData() + "...");
                LogHelper.error("----certDataNew---->", verifyVo.getCert() + "...");
                verifySuccess = verifySignature(verifyVo.getSignBlob(), verifyVo.getPlainData(), verifyVo.getCert());
            }
            verifyStep = 10;

            return verifySuccess;
        }
    }

    /**
     * Verifies a Base64 signature over originData with the public key from a Base64 certificate.
     * For SM3 with SM2 or THRESHOLD keys, an ECC verify key is rebuilt through buildCertRequest;
     * for SM3 with RSA, the certificate key is used as it is. The digest is initialised with that
     * key and the shared signer id, then fed the original data (Base64-decoded when verifyStep is
     * 20, UTF-8 otherwise), and the result is checked with eccVerify or rsaVerify. Every return
     * records one OperationLog entry and resets operationType to 0, and the outcome is also placed
     * in ProcessCode.
     */
    @Override
    public boolean verifySignature(String signData, String originData, String cert) {
        // An operationType of 0x18 or 0x1a set by the caller is kept for logging. Because every
        // return resets the field to 0, a direct call made after a P7 verification is logged as a
        // P1 verification.
        if (operationType != 0x18 && operationType != 0x1a) {
            operationType = OperationConstant.VERIFY_P1_SIGNATURE;
        }
        // The family here comes from signAlgNameRaw, while signWithPin uses signAlgName with a
        // different lookup. A family outside SM2, THRESHOLD and RSA leaves verificationResult at
        // -1, so verification fails.
        String paramAlgo = AlgorithmConstants.getAsyNameBySignAlgName(signAlgNameRaw);
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("signature", signData);
        paramsMap.put("inputData", originData);
        paramsMap.put("cert", cert);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            //根据证书获取公钥信息
            byte[] signCert = null;
            try {
                signCert = Base64Util.decode(cert);
            } catch (Exception ex) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                int resultValue = ProcessCode.resultCode;
                String resultDesc = ProcessCode.resultDesc;
                String hexValue = Integer.toString(resultValue, 16);
                // Status 1 is logged only for SAR_OK, so every early failure in this method is
                // recorded with status 2.
                OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);
                operationType = 0;
                return false;
            }
            CertInfo certVoExt = certService.parseCertInfo(signCert);
            String signatureKeyBase64 = certVoExt.getPublicKey();
            // A certificate whose parsed public key is null fails verification here, before any
            // device call.
            if (signatureKeyBase64 == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                int resultValue = ProcessCode.resultCode;
                String resultDesc = ProcessCode.resultDesc;
                String hexValue = Integer.toString(resultValue, 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);
                operationType = 0;
                return false;
            }
            byte[] signaturePublicKey = null;
            try {
                signaturePublicKey = Base64Util.decode(signatureKeyBase64);
            } catch (Exception ex) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                int resultValue = ProcessCode.resultCode;
                String resultDesc = ProcessCode.resultDesc;
                String hexValue = Integer.toString(resultValue, 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);

                operationType = 0;
                return false;
            }
            Integer publicKeyLength = signaturePublicKey.length;

            byte[] verifyKey = null;
            if (hashAlg == AlgorithmConstants.SM3) {
                if ("SM2".equals(paramAlgo) || "THRESHOLD".equals(paramAlgo)) {
                    String orgDn = certVoExt.getSubjectCN();
                    int algRaw = AlgorithmConstants.getAsyAlgByAsyAlgName(signAlgName);
                    // For SM2 and THRESHOLD keys under SM3, the verify key is the Base64-decoded
                    // string that buildCertRequest returns from the certificate key and subject
                    // CN; a string that fails to decode ends verification.
                    String algorithmName = certService.buildCertRequest(containerHandle, pinType, 0x1, signaturePublicKey, publicKeyLength, orgDn, algRaw, 0x1);
                    try {
                        verifyKey = Base64Util.decode(algorithmName);
                    } catch (Exception ex) {
                        ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                        int resultValue = ProcessCode.resultCode;
                        String resultDesc = ProcessCode.resultDesc;
                        String hexValue = Integer.toString(resultValue, 16);
                        OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);

                        operationType = 0;
                        return false;
                    }
                } else {
                    verifyKey = signaturePublicKey;
                }
            } else {
                // With a hash other than SM3, digestInit gets a new 100-byte array as its key. ECC
                // verification then uses that same array, while RSA verification still uses
                // signaturePublicKey.
                verifyKey = new byte[100];
            }

            int verifyKeyLength = verifyKey.length;
            int verificationResult = -1;
            hashHandle = 247L;
            // For THRESHOLD keys, the static signer id and its length are reset to the 16-byte
            // value before digestInit; because the fields are static, the reset applies to every
            // instance.
            if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(signAlgName))) {
                defaultUserId = "1234567812345678".getBytes();
                defaultUserIdLen = 16;
            }
            LogHelper.error("----验证签名--->>>", "---签名者公钥--->>" + Arrays.toString(verifyKey) + "--签名者公钥长度-->>" + verifyKeyLength);
            LogHelper.error("----验证签名--->>>", "---签名者id--->>" + Arrays.toString(defaultUserId) + "--签名者id长度-->>" + defaultUserIdLen);
            //初始化哈希对象
            int hashAlgASignature = cryptoDevice.digestInit(this.hashAlg, verifyKey, verifyKeyLength, defaultUserId, defaultUserIdLen, hashHandle);
            LogHelper.error("----验证签名--->>>", "---摘要初始化结果--->>" + hashAlgASignature + "--摘要句柄--" + hashHandle);
            if (hashAlgASignature == 0) {
                byte[] hash32Bytes = new byte[2048];
                Integer hashBytes32Len = 252;
                byte[] originBytes;
                // verifyStep 20 comes from verifyP7Attached, whose extracted plain data is Base64.
                // verifyP7Detached sets 30, and other callers find 0 or 10, so their data is read
                // as UTF-8 text.
                if (verifyStep == 20) {
                    LogHelper.error("-------inputData--------->", originData + "...");
                    originBytes = null;
                    try {
                        originBytes = Base64Util.decode(originData);
                    } catch (Exception ex) {
                        // The digest handle is already open at this point, so it is closed before
                        // the failure is logged.
                        cryptoDevice.closeHandle(hashHandle);
                        ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                        int resultValue = ProcessCode.resultCode;
                        String resultDesc = ProcessCode.resultDesc;
                        String hexValue = Integer.toString(resultValue, 16);
                        OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);

                        operationType = 0;
                        return false;
                    }
                } else {
                    LogHelper.error("-------inputData--------->", originData + "-----getBytes----->" + new String(originData.getBytes()));
                    originBytes = StringUtil.stringToBytes(originData, "utf-8");
                }
                int hashDataNoHintResult = cryptoDevice.digest(hashHandle, originBytes, originBytes.length, hash32Bytes, hashBytes32Len);
                if (hashDataNoHintResult == 0) {
                    byte[] hashBytes32 = new byte[hashBytes32Len];
                    //摘要长度过大可能会导致程序崩溃，这里使用实际摘要长度。
                    System.arraycopy(hash32Bytes, 0, hashBytes32, 0, hashBytes32Len);
                    Integer hash32Len = hashBytes32Len;
                    LogHelper.error("-----hashData32----->", Base64.encodeToString(hashBytes32, 2) + "...");
                    //验证签名获取验签结果
                    byte[] verifySignature = null;
                    try {
                        verifySignature = Base64Util.decode(signData);
                    } catch (Exception ex) {
                        cryptoDevice.closeHandle(hashHandle);
                        ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                        int resultValue = ProcessCode.resultCode;
                        String resultDesc = ProcessCode.resultDesc;
                        String hexValue = Integer.toString(resultValue, 16);
                        OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);

                        operationType = 0;
                        return false;
                    }
                    LogHelper.error("-------signature--------->", "---->>>" + signData);
                    int verifySignatureLen = verifySignature.length;
                    // ECC verification uses the rebuilt verifyKey, while RSA uses the public key
                    // exactly as decoded from the certificate.
                    if ("SM2".equals(paramAlgo)||"THRESHOLD".equals(paramAlgo)) {
                        verificationResult = cryptoDevice.eccVerify(verifyKey, verifyKeyLength,
                                hashBytes32, hash32Len, verifySignature, verifySignatureLen);
                    } else if ("RSA".equals(paramAlgo)) {
                        verificationResult = cryptoDevice.rsaVerify(signaturePublicKey, publicKeyLength,
                                hashBytes32, hash32Len, verifySignature, verifySignatureLen);
                    }
                    // Resetting verifyStep to 10 makes the next call read the original data as
                    // UTF-8 unless verifyP7Attached sets 20 again.
                    verifyStep = 10;
                    LogHelper.error("-------验证签名--------->", "---摘要值Base64-->>" + Base64Util.encode(hashBytes32));
                    LogHelper.error("-------验证签名--------->", "---摘要值-->>" + Arrays.toString(hashBytes32));
                    LogHelper.error("-------验证签名--------->", "---摘要长度-->>" + hash32Len);
                    LogHelper.error("-------验证签名--------->", "---公钥Base64-->>" + Base64Util.encode(verifyKey));
                    LogHelper.error("-------验证签名--------->", "---公钥-->>" + Arrays.toString(verifyKey));
                    LogHelper.error("-------验证签名--------->", "---公钥长度-->>" + verifyKeyLength);
                    LogHelper.error("-------验证签名--------->", "---签名值Base64-->>" + Base64Util.encode(verifySignature));
                    LogHelper.error("-------验证签名--------->", "---签名值-->>" + Arrays.toString(verifySignature));
                    LogHelper.error("-------验证签名--------->", "---签名值长度-->>" + verifySignatureLen);
                    LogHelper.error("----签名验证---->>>", "----验签结果---->>" + verificationResult);
                    //根据验签结果做相应的工作
                    if (verificationResult == 0) {
                        // Only a zero device result counts as verified; the handle is closed and
                        // status 1 is logged before returning true.
                        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                        cryptoDevice.closeHandle(hashHandle);
                        int resultValue = ProcessCode.resultCode;
                        String resultDesc = ProcessCode.resultDesc;
                        String hexValue = Integer.toString(resultValue, 16);
                        OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);

                        operationType = 0;
                        return true;
                    } else {
                        ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                        ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                        cryptoDevice.closeHandle(hashHandle);
                    }
                } else {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                    cryptoDevice.closeHandle(hashHandle);
                }
            } else {
                // A failed digestInit reports SAR_IN_DATA_ERR rather than a verification failure,
                // and closes no handle.
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            }
        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
        }

        // Every path that did not return earlier shares this log-and-reset tail and returns false.
        int resultValue = ProcessCode.resultCode;
        String resultDesc = ProcessCode.resultDesc;
        String hexValue = Integer.toString(resultValue, 16);
        OperationLog.record(containerName, appName, keyIndex, operationType, resultValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexValue, resultDesc);
        operationType = 0;
        return false;
    }

    /**
     * 门限算法签名
     */
    public SignResultVo threshold(String input) {
        //调用门限密钥部分签名
        byte[] thresholdSignValueS2S3r = new byte[1024];
        // The partial-signature buffer is 1024 bytes, and its length starts at 0xf8 + 64, which is
        // 312, the same value ThresholdSignTask uses for the combined signature.
        Integer thresholdSignValueS2S3rLen = resultCodeDefault + 64;
        byte[] thresholdRData = StringUtil.stringToBytes(input, "utf-8");
        // The device makes a partial signature from the UTF-8 input bytes, not from the digest,
        // using the entered PIN saved in pinResult. ThresholdSignTask later reads the first 96
        // bytes of this buffer.
        int thresHoldSignResult = cryptoDevice.thresholdPartialSign(containerHandle, pinResult.getSetPin(), thresholdRData, thresholdRData.length, thresholdSignValueS2S3r, thresholdSignValueS2S3rLen);
        LogHelper.error("---门限签名---->>>", "---门限生成部分签名值结果---->>" + thresHoldSignResult);
        if (thresHoldSignResult == 0) {
            //开启新的线程
            Thread signThread = new Thread(new ThresholdSignTask(this,thresholdSignValueS2S3r,input));
            LogHelper.error("---门限签名---->>>", "---门限生成部分签名值线程---->>启动");
            // ThresholdSignTask makes the network request and finishes the signature on its own
            // thread, writing signResult; join makes this method block until that thread ends, so
            // the caller still gets a synchronous result.
            signThread.start();
            try {
                LogHelper.error("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
                signThread.join();
            } catch (Exception e) {
                // If the wait is interrupted, a fresh failure result is returned instead of
                // whatever signResult holds.
                e.printStackTrace();
                SignResultVo failedVo = new SignResultVo();
                failedVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                failedVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
                return failedVo;
            }
            LogHelper.error("---门限签名---->>>", "---门限生成部分签名值线程---->>结束");

            SignResultVo signVo;
            // ThresholdSignTask sets signResult to null on its failure branches, so null here
            // becomes SAR_SIGNATURE_FAILED; otherwise signResult is what the finish method wrote.
            if (signResult == null) {
                signVo = new SignResultVo();
                signVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
                signVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            } else {
                signVo = signResult;
            }
            return signVo;
        } else {
            SignResultVo signVo = new SignResultVo();
            signVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            // No finish method will run on this path, so the digest handle is closed here.
            cryptoDevice.closeHandle(hashHandle);
            return signVo;
        }
    }

    /**
     * Synchronous attached P7 signing, in the same order as signPlain: validate input and pin,
     * check the container certificate, verify the PIN, then call signWithPin with signMode 2.
     * Unlike signPlain, it publishes a rejected PIN and a validation failure to ProcessCode and
     * returns the validator's own code for bad parameters.
     */
    @Override
    public SignResultVo signP7Attached(String inputData, String pin) {
        operationType = OperationConstant.P7_ATTACHED_SIGNATURE;
        signMode = 2;
        SignResultVo signVo = new SignResultVo();
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", inputData);
        paramsMap.put("pin", pin);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = certCheck.getResultCode();
                ProcessCode.resultDesc = certCheck.getResultDesc();
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
                signVo = certCheck;
            } else {
                PinResultVo pinCheck = pinService.verifyPin(pin, 0);
                if (pinCheck.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    signVo = signWithPin(inputData, pinCheck);
                } else {
                    ProcessCode.resultCode = pinCheck.getResultCode();
                    ProcessCode.resultDesc = pinCheck.getResultDesc();
                    signVo.setResultCode(ProcessCode.resultCode);
                    signVo.setResultDesc(ProcessCode.resultDesc);
                }
            }
        } else {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            signVo.setResultCode(ProcessCode.resultCode);
            signVo.setResultDesc(ProcessCode.resultDesc);
        }
        return signVo;
    }

    /**
     * Hands the PIN held by the PIN callbacks to containerStore for this container, then clears
     * both cache fields, so a second call passes an empty string.
     */
    protected void releaseCache() {
        containerStore.storePin(containerName, cachedPin);
        cachedPin = "";
        pinCacheType = "";
    }

    /**
     * Asynchronous attached P7 signing through the PIN dialog, following signPlainAsync step by
     * step with signMode 2 and a PinCheckForP7AttachedCallback.
     */
    @Override
    public void signP7AttachedAsync(String input, SignDataCallBack callBack) {
        operationType = OperationConstant.P7_ATTACHED_SIGNATURE;
        signMode = 2;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", input);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP7AttachedCallback pinCallback = new PinCheckForP7AttachedCallback(this, input, callBack);
                pinService.checkPinWithDialog(pinCallback);
            }
        } else {
            callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(callbackResult);
        }
    }

    /**
     * Synchronous detached P7 signing with signMode 3. Apart from the mode and the log code, it
     * follows signP7Attached exactly, including publishing PIN and validation failures to
     * ProcessCode.
     */
    @Override
    public SignResultVo signP7Detached(String inputData, String pin) {
        operationType = OperationConstant.P7_DETACHED_SIGNATURE;
        signMode = 3;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", inputData);
        paramsMap.put("pin", pin);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        SignResultVo signVo = new SignResultVo();
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = certCheck.getResultCode();
                ProcessCode.resultDesc = certCheck.getResultDesc();
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
                signVo = certCheck;
            } else {
                PinResultVo pinCheck = pinService.verifyPin(pin, 0);
                if (pinCheck.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    signVo = signWithPin(inputData, pinCheck);
                } else {
                    ProcessCode.resultCode = pinCheck.getResultCode();
                    ProcessCode.resultDesc = pinCheck.getResultDesc();
                    signVo.setResultCode(ProcessCode.resultCode);
                    signVo.setResultDesc(ProcessCode.resultDesc);
                }
            }
        } else {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
            signVo.setResultCode(ProcessCode.resultCode);
            signVo.setResultDesc(ProcessCode.resultDesc);
        }
        return signVo;
    }

    /**
     * Asynchronous detached P7 signing through the PIN dialog with a
     * PinCheckForP7DetachedCallback; input errors are reported through the shared callbackResult.
     */
    @Override
    public void signP7DetachedAsync(String inputData, SignDataCallBack callBack) {
        operationType = OperationConstant.P7_DETACHED_SIGNATURE;
        signMode = 3;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", inputData);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP7DetachedCallback pinCallback = new PinCheckForP7DetachedCallback(this, inputData, callBack);
                pinService.checkPinWithDialog(pinCallback);
            }
        } else {
            callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(callbackResult);
        }
    }

    /**
     * Works like signP7DetachedAsync, but the PIN is obtained with pinService.checkPin instead of
     * the dialog. The PinCheckForP7DetachedSignCallback it registers stores the PIN for the
     * container after a successful signature.
     */
    @Override
    public void signP7DetachedCallback(String inputData, SignDataCallBack callBack) {
        operationType = OperationConstant.P7_DETACHED_SIGNATURE;
        signMode = 3;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", inputData);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP7DetachedSignCallback pinCallback = new PinCheckForP7DetachedSignCallback(this, inputData, callBack);
                pinService.checkPin(pinCallback);
            }
        } else {
            callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(callbackResult);
        }
    }

    /**
     * Verifies a detached P7 package against the separately supplied input. verifyStep becomes
     * 0x1e, which is 30 and not 20, so verifySignature reads input as UTF-8 text. An empty package
     * or input, or an unparseable package, sets ProcessCode without logging, while a Base64 error
     * in the package is logged.
     */
    @Override
    public boolean verifyP7Detached(String p7SignData, String input) {
        boolean verifySuccess = false;
        verifyStep = 0x1e;
        operationType = OperationConstant.VERIFY_P7_DETACHED_SIGNATURE;
        if (p7SignData == null || p7SignData.equals("") || input == null || input.equals("")) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return verifySuccess;
        } else {
            byte[] p7SignDataBytes = null;
            try {
                p7SignDataBytes = Base64Util.decode(p7SignData);
            } catch (Exception ex) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
                int codeValue = ProcessCode.resultCode;
                String resultDesc = ProcessCode.resultDesc;
                String hexCode = Integer.toString(codeValue, 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, codeValue == ResultCodeConstant.SAR_OK.getResultCode() ? 1 : 2, hexCode, resultDesc);
                return verifySuccess;
            }

            P7SignDataInfo p7Info = keyStore.parseP7DetachedSign(p7SignDataBytes);
            if (p7Info == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getResultDesc();
            } else {
                LogHelper.error("----eccSignatureBlob---->", p7Info.getSignBlob() + "...");
                LogHelper.error("----inputData---->", input + "...");
                LogHelper.error("----certDataNew---->", p7Info.getCert() + "...");
                verifySuccess = verifySignature(p7Info.getSignBlob(), input, p7Info.getCert());
            }
            return verifySuccess;
        }
    }

    /**
     * Attached P7 signing with pinService.checkPin and a PinCheckForP7AttachedSignCallback, which
     * updates the PIN cache fields after a success. Invalid input is reported in a new result
     * rather than in the shared callbackResult.
     */
    @Override
    public void signP7AttachedCallback(String input, SignDataCallBack callBack) {
        operationType = OperationConstant.P7_ATTACHED_SIGNATURE;
        signMode = 2;
        SignResultVo signVo = new SignResultVo();
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", input);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP7AttachedSignCallback pinCallback = new PinCheckForP7AttachedSignCallback(this, input, callBack);
                pinService.checkPin(pinCallback);
            }
        } else {
            signVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            signVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(signVo);
        }
    }

    /**
     * P1 signing with pinService.checkPin and a PinCheckForP1SignCallback, which updates cachedPin
     * and pinCacheType after a success; invalid input is reported through the shared
     * callbackResult.
     */
    @Override
    public void signP1Callback(String inputData, SignDataCallBack callBack) {
        operationType = OperationConstant.P1_SIGNATURE;
        signMode = 1;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("inputData", inputData);
        ResultVo resultVo = StringUtil.validateParams(paramsMap);
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo certCheck = checkContainerCert();
            if (certCheck.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                callBack.signDataCallBack(certCheck);
                String hexCode = Integer.toString(certCheck.getResultCode(), 16);
                OperationLog.record(containerName, appName, keyIndex, operationType, 2, hexCode, certCheck.getResultDesc());
            } else {
                PinCheckForP1SignCallback pinCallback = new PinCheckForP1SignCallback(this, inputData, callBack);
                pinService.checkPin(pinCallback);
            }
        } else {
            callbackResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            callbackResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callBack.signDataCallBack(callbackResult);
        }
    }

    @Override
    public void finalize() {
    }

    static {
        // Runs once when the class loads and makes defaultUserIdLen match the 16-byte
        // defaultUserId.
        defaultUserIdLen = defaultUserId.length;
    }
}
