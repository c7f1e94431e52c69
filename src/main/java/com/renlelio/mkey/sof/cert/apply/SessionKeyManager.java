/*
 * Manages one symmetric session key on a secure device for an application session. setSessionInfo
 * supplies the container, algorithm and identifiers; an import method then loads a Base64 key into
 * the device after a PIN check, and encryptData or decryptData uses that key once before closing
 * it. Every import path funnels into handlePinResult, which can also sync the entered PIN into the
 * container store's AppInfo. Asynchronous results go through ExportSessionKeyCallBack, while the
 * synchronous methods signal errors by returning null or false and leaving the code in the static
 * ProcessCode fields; outcomes are also written to OperationLog.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.core.apply.service.ConfigLoader;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SessionKeyManager implements ConfigLoader {
    /**
     * Device container that the session key is imported into; it is set by setSessionInfo and
     * stays zero until then.
     */
    protected long containerHandle;
    /**
     * Handle of the imported session key. Both null and 200 mean there is no usable key:
     * encryptData and decryptData refuse to run on either, and every path that clears or closes
     * the key writes 200 back.
     */
    private Long keyHandle;
    private long sessionTimeout;
    private SofDevice keyOps;
    private PinManager pinManager;
    protected String deviceId;
    protected String appId;
    private String cacheKey;
    /**
     * Numeric algorithm id passed to the device import. symmName decides the IV length: 16 bytes
     * for SM4 or AES, otherwise 8.
     */
    private int symmAlg;
    private String symmName;
    private String algName;
    private int sessionFlag;
    /**
     * Set at the start of decryptData, encryptData and both import methods, and reused by every
     * OperationLog.record call. exportSessionKey does not set it, so its log entries carry
     * whichever operation ran last.
     */
    private int operationType;
    private AppInfo appInfo = new AppInfo();
    /**
     * Package-private so CacheExportCallback can store the PIN; handlePinResult also reads and
     * updates AppInfo through it.
     */
    ContainerStore cacheStore;
    protected String userId;

    /**
     * Takes the PIN manager, the device and the container store from the default ServiceManager
     * instance; session details stay unset until setSessionInfo runs.
     */
    public SessionKeyManager() {
        SessionProvider instance = ServiceManager.getDefaultInstance();
        this.pinManager = instance.getPinManager();
        this.keyOps = instance.getSofDevice();
        this.cacheStore = instance.getContainerStore();
    }


    /**
     * Shared second half of every session-key import, called by both PIN callbacks and by
     * importSessionKeyWithPin. pinValue holds the Base64 session key, not a PIN; the PIN sent to
     * the device is pinResultVo.getSetPin(). pinState decides whether a successful import also
     * syncs that PIN into the cached AppInfo.
     */
    final ResultVo handlePinResult(String pinState, String pinValue, PinResultVo pinResultVo) {
        ResultVo result = new ResultVo();
        // Clears any earlier key first, so a failed import leaves no usable handle behind.
        keyHandle = 200L;
        int resultCode = pinResultVo.getResultCode();
        String resultDesc = pinResultVo.getResultDesc();
        LogHelper.error("结果描述",resultDesc);
        String setPin = pinResultVo.getSetPin();
        byte[] sessionBytes;
        // A bad Base64 key fails at once with SAR_SESSION_KEY_LEN_ERR before the PIN result is
        // looked at, so a malformed key hides any PIN error.
        try {
            sessionBytes = Base64Util.decode(pinValue);
        } catch (Exception e) {
            result.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR .getResultDesc());
            OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                    2,
                    String.valueOf(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR .getResultCode()),
                    ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            return result;
        }//将会话密钥从Base64解码
        if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
            LogHelper.error("---------containerHandle---------->", String.valueOf(this.containerHandle));
            LogHelper.error("---------pin---------->", "****");
            LogHelper.error("---------asyAlg---------->", String.valueOf(this.symmAlg));
            LogHelper.error("---------sessionKey.getBytes()---------->", "...." + sessionBytes);
            LogHelper.error("---------会话密钥长度---------->", "...." + sessionBytes.length);

           // Needs containerHandle and symmAlg from setSessionInfo; without that call both are
           // zero.
           int importResult = this.keyOps.importSessionKey(this.containerHandle, setPin, this.symmAlg, sessionBytes,
                    sessionBytes.length, this.keyHandle);
            LogHelper.error("---------会话密钥---------->", "...." +  this.keyHandle);
            if (importResult == SecureResultConstant.SAR_OK.getResultCode()) {
                // Only the cache mode reloads AppInfo and writes it back, and only when the PIN
                // differs. For example, a stored 111111 and an entered 123456 give one
                // updateAppInfo call, while equal values give none; setPin must be non-null here.
                if (pinState.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                    this.appInfo = this.cacheStore.getAppInfo(this.appId);
                    if (!setPin.equals(this.appInfo.getPin())) {
                        this.appInfo.setPin(setPin);
                        this.cacheStore.updateAppInfo(this.appInfo);
                    }
                }
                result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        1, String.valueOf(ResultCodeConstant.SAR_OK.getResultCode()), "成功");

            } else {
                // Any device import failure is reported as SAR_SESSION_KEY_LEN_ERR, whatever code
                // the device itself returned.
                result.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR .getResultCode());
                result.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR .getResultDesc());
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2,
                        String.valueOf(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultCode()),
                        ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getResultDesc());
            }
        } else {
            // A failed PIN check passes its own code and description through untouched.
            result.setResultCode(resultCode);
            result.setResultDesc(resultDesc);
            OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                    2, String.valueOf(resultCode), resultDesc);
        }
        return result;
    }

    /**
     * Releases the key handle on the device and returns the device's result code; callers reset
     * keyHandle to 200 themselves.
     */
    private int closeKey(Long keyHandler) {
        return this.keyOps.closeHandle(keyHandler);
    }

    /**
     * Decrypts a Base64 ciphertext with the imported session key and returns the GB2312 text, or
     * null on failure. The outcome is reported through the static ProcessCode.resultCode and
     * resultDesc, so callers must read them right after the call, and concurrent callers overwrite
     * each other's values.
     */
    @Override
    public String decryptData(String dataStr) {
        this.operationType = OperationConstant.DECRYPT_DATA;
        // The output buffer is a fixed 200 bytes. outLen is passed to decrypt and later used as
        // the number of bytes copied out.
        byte[] strByte = new byte[200];
        Integer outLen = 203;
        Map<String, Object> param = new HashMap<>();
        param.put("encryptData", dataStr);
        ResultVo resultVo = StringUtil.validateParams(param);
        String encryptData = null;
        // A validation failure returns null without writing an operation log entry.
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
        } else {
            LogHelper.error("-------入参encryptData------->", dataStr);
            // A key exists only after a successful import; 200 is the reset value written by
            // handlePinResult and by the close paths below.
            if (this.keyHandle != null && this.keyHandle.longValue() != 200L) {
                SecureBlockCipherParam dec = new SecureBlockCipherParam();
                // Block size decides the IV: SM4 and AES get a 16-byte IV, and anything else,
                // including a null symmName before setSessionInfo, gets 8 bytes.
                if ("SM4".equals(this.symmName) || "AES".equals(this.symmName)) {
                    dec.setIvLen(16);
                    dec.setIv("asdqwerfdxcvasdf".getBytes());
                } else {
                    dec.setIvLen(8);
                    dec.setIv("asdqwerf".getBytes());
                }

                dec.setFeedBitLen(0);
                dec.setPaddingType(0);
                resultVo.setResultCode(this.keyOps.decryptInit(this.keyHandle, dec));
                LogHelper.error("----------解密初始化结果码---------->", "...." + resultVo.getResultCode());
                if (resultVo.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED .getResultDesc();
                    OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                            2, String.valueOf(ProcessCode.resultCode), "解密初始化失败");
                    return null;
                }

                byte[] encryptDataByte;
                // Base64 decoding happens after decryptInit, so a malformed input returns with the
                // cipher initialised and the key handle unchanged.
                try {
                    encryptDataByte = Base64Util.decode(dataStr);
                } catch (Exception e) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED .getResultDesc();
                    OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                            2, String.valueOf(ProcessCode.resultCode), "base64解密失败");
                    return null;
                }

                LogHelper.error("----------encryptDataByte---------->", "...." + encryptDataByte);
                LogHelper.error("----------keyHandle---------->", "...." + this.keyHandle);
                resultVo.setResultCode(this.keyOps.decrypt(this.keyHandle, encryptDataByte,
                        encryptDataByte.length, strByte, outLen));
                LogHelper.error("----------解密结果码---------->", "...." + resultVo.getResultCode());
                // A failed decrypt closes the key and resets the handle, so another decrypt needs
                // a fresh import.
                if (resultVo.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_DEC_FAILED.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_DEC_FAILED .getResultDesc();
                    int closeResult = this.closeKey(this.keyHandle);
                    this.keyHandle = 200L;
                    OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                            2, String.valueOf(ProcessCode.resultCode),
                            "解密失败");
                    LogHelper.error("----------close(keyHandle)---------->",
                            "....".concat(String.valueOf(closeResult)));
                    return null;
                }

                // Copies outLen bytes out of the output buffer; the plaintext is then decoded as
                // GB2312, the same encoding encryptData uses for its input.
                byte[] result = new byte[outLen];
                System.arraycopy(strByte, 0, result, 0, outLen);

                try {
                    LogHelper.error("---私钥解密-->>","--明文字节长度-->>"+ result.length);
                    encryptData = new String(result, "gb2312");
                } catch (Exception e) {
                    // An unsupported charset returns null without updating ProcessCode and without
                    // closing the key.
                    return  null;
                }
                LogHelper.error("---------解密后的值长度-------->", "-->>"+ encryptData.length());
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                // Success also closes the key, so each imported session key serves a single
                // encrypt or decrypt call.
                this.closeKey(this.keyHandle);
                this.keyHandle = 200L;
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        1, String.valueOf(ProcessCode.resultCode), "成功");
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT .getResultDesc();
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2, String.valueOf(ProcessCode.resultCode), "密钥未发现");
            }
        }

        return encryptData;
    }

    /**
     * Despite its name, this stores only the session timeout; no handle field changes.
     */
    @Override
    public void setAppHandle(Long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Validates the key and then starts a PIN check whose CacheExportCallback performs the import
     * later. On a validation error the callback fires synchronously with that ResultVo. optionId
     * is the Base64 session key.
     */
    @Override
    public void exportSessionKey(String optionId, ExportSessionKeyCallBack callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("sessionKey", optionId);
        ResultVo resultVo = StringUtil.validateParams(param);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            callBack.exportSessionKeyCallBack(resultVo);
        } else {
            this.pinManager.checkPin(new CacheExportCallback(this, optionId, callBack));

        }
    }

    /**
     * Must run before any import, encrypt or decrypt, because it supplies the container, the appId
     * used for logs and the PIN cache, and the algorithm. Both Long arguments are unboxed, so a
     * null sessionTimeout or containerHandle throws NullPointerException. The same session details
     * are also handed to the PIN manager.
     */
    @Override
    public void setSessionInfo(String userId, String appId, Long sessionTimeout, String deviceId,
                               Long containerHandle, String cacheKey, String algName) {
        this.appId = appId;
        this.sessionTimeout = sessionTimeout;
        this.deviceId = deviceId;
        this.containerHandle = containerHandle;
        this.cacheKey = cacheKey;
        this.userId = userId;
        // The algorithm name is mapped twice: once to the numeric id the device needs and once to
        // the name that picks the IV length.
        this.symmAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(algName);
        this.symmName = AlgorithmConstants.getSymmNameBySymmAlgName(algName);
        this.algName = algName;
        this.pinManager.setSessionInfo(sessionTimeout.longValue(), appId, userId, cacheKey, deviceId);
    }

    /**
     * Synchronous import with a PIN supplied by the caller. The PIN is verified directly, then
     * handlePinResult imports in the mode that leaves the cached AppInfo untouched. Returns true
     * only on SAR_OK; otherwise ProcessCode carries the error from validation, the PIN check or
     * the device.
     */
    @Override
    public boolean importSessionKeyWithPin(String sessionKey, String pin) {
        boolean result = false;
        this.operationType = OperationConstant.IMPORT_SESSION_KEY;
        // Cleared before validation, so even a rejected call drops any previously imported key
        // from use.
        this.keyHandle = 200L;

        Map<String, Object> param = new HashMap<>();
        param.put("sessionKey", sessionKey);
        param.put("pin", pin);

        ResultVo resultVo = StringUtil.validateParams(param);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
        } else {
            PinResultVo handlePin = this.pinManager.verifyPin(pin, 0);
            String type = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
            ResultVo handleResult = this.handlePinResult(type, sessionKey, handlePin);
            if (handleResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = handleResult.getResultCode();
                ProcessCode.resultDesc = handleResult.getResultDesc();
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Encrypts the GB2312 bytes of the input with the imported session key and returns the Base64
     * ciphertext, or null on failure, reporting status through ProcessCode in the same way as
     * decryptData.
     */
    @Override
    public String encryptData(String dataStr) {
        String result = null;
        this.operationType = OperationConstant.ENCRYPT_DATA;
        byte[] strByte = new byte[200];
        Integer outLen = 202;
        Map<String, Object> param = new HashMap<>();
        param.put("inputData", dataStr);
        ResultVo resultVo = StringUtil.validateParams(param);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = resultVo.getResultCode();
            ProcessCode.resultDesc = resultVo.getResultDesc();
        } else {
            LogHelper.error("--------会话密钥句柄------------>", "...." + this.keyHandle);
            if (this.keyHandle == null || this.keyHandle.longValue() == 200L) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultDesc();
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2, String.valueOf(ProcessCode.resultCode), "密钥未发现");
                return null;
            }

            SecureBlockCipherParam enc = new SecureBlockCipherParam();
            if ("SM4".equals(this.symmName) || "AES".equals(this.symmName)) {
                enc.setIvLen(16);
                enc.setIv("asdqwerfdxcvasdf".getBytes());
            } else {
                enc.setIvLen(8);
                enc.setIv("asdqwerf".getBytes());
            }

            enc.setFeedBitLen(0);
            enc.setPaddingType(0);
            resultVo.setResultCode(this.keyOps.encryptInit(this.keyHandle, enc));
            LogHelper.error("--------resultCode------------>", "...." + resultVo.getResultCode());
            if (resultVo.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED .getResultDesc();
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2, String.valueOf(ProcessCode.resultCode), "加密初始化失败");
                return null;
            }

            byte[] inputBytes = null;

            try {
                inputBytes = dataStr.getBytes("gb2312");
                LogHelper.error("---------inputData-------->", "...."+Arrays.toString(dataStr.getBytes("gb2312")));
            } catch (Exception e) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED .getResultDesc();
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2, String.valueOf(ProcessCode.resultCode), "加密失败");
                return null;
            }

            resultVo.setResultCode(this.keyOps.encrypt(this.keyHandle, inputBytes, inputBytes.length,
                    strByte, outLen));
            LogHelper.error("--------单组数据加密结果------------>", "...." + resultVo.getResultCode());
            if (resultVo.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_SYM_ENC_FAILED.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_SYM_ENC_FAILED .getResultDesc();
                // A failed encryption closes the key and resets the handle to 200.
                this.closeKey(this.keyHandle);
                this.keyHandle = 200L;
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        2, String.valueOf(ProcessCode.resultCode), "加密失败");
                return null;
            }

            // Encodes outLen bytes of the output buffer. Only a non-null encoding counts as
            // success and closes the key, so a null encoding returns null with ProcessCode
            // unchanged and the key still open.
            result = Base64Util.encode(strByte, outLen);
            LogHelper.error("--------str------------>", "...." + result);
            if (result != null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                this.closeKey(this.keyHandle);
                this.keyHandle = 200L;
                OperationLog.record(this.appId, this.deviceId, this.userId, this.operationType,
                        1, String.valueOf(ProcessCode.resultCode), "成功");
            }
        }

        return result;
    }

    /**
     * Asynchronous import: after validation a PIN dialog is shown, and NoCacheExportCallback
     * finishes the import through handlePinResult. Validation errors reach the callback
     * immediately.
     */
    @Override
    public void importSessionKey(String sessionKey, ExportSessionKeyCallBack exportSessionKeyCallBack) {
        this.operationType = OperationConstant.IMPORT_SESSION_KEY;
        Map<String, Object> param = new HashMap<>();
        param.put("sessionKey", sessionKey);
        ResultVo resultVo = StringUtil.validateParams(param);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            exportSessionKeyCallBack.exportSessionKeyCallBack(resultVo);
        } else {
            this.pinManager.checkPinWithDialog(new NoCacheExportCallback(this, sessionKey, exportSessionKeyCallBack));
        }
    }


    /**
     * This method does nothing, so garbage collection closes nothing on the device; key handles
     * are released only inside encryptData and decryptData.
     */
    @Override
    public void finalize() {
    }

}
