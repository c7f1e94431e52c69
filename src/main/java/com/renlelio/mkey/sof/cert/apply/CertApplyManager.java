/*
 * Runs the certificate life cycle of one container: apply for a user or enterprise certificate,
 * build a CSR, fetch a delayed certificate, update, reapply, change information or status, and
 * start the white-list check. setAppInfo and setContainerInfo come first, because every flow reads
 * the handles, names, algorithm and certificate number they leave in fields. An apply checks or
 * sets the PIN, generates a key pair on a KeyPairGenTask or asks the server for a threshold key,
 * builds a P10 request with CertParser and sends it through AppStateManager. The package's net
 * callbacks receive the answers and call back into the package-private methods here.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.apply.service.CertService;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.PinDialog;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Certificate life cycle of the open container: apply (user or enterprise; RSA, SM2, threshold),
 * CSR, delayed issue, update, reapply, information and status change, and the phone white-list
 * check. Key pairs come from the SKF device, requests go to the mkey_itf server through
 * AppStateManager, and every step reports through the callbacks of this package.
 */
public class CertApplyManager implements CertService {

    /**
     * One dialog is shared by all instances: showProgress creates it only when none is held, and
     * dismissProcessDialog drops the reference so the next showProgress can open a new one.
     */
    private static ProgressDialog progressDialog;

    Context context;
    ContainerStore containerStore;
    /**
     * The same object as containerStore; the constructor assigns both.
     */
    ContainerStore cacheStore;
    /**
     * Client for the server requests: apply, fetch, update, status change and information change.
     */
    AppStateManager certService;
    CertParser certParser;
    /**
     * Device calls: key generation, PIN verification, and certificate import and export.
     */
    SofDevice certExporter;
    PinDialog pinDialog;
    PinManager pinManager;

    /**
     * applyCert replaces applyResult at the start of each apply, and ApplyRequestNetCallback
     * writes into it. reapplyResult and csrResult are never replaced, so each reapply or CSR
     * overwrites the object handed out the time before.
     */
    ApplyCertResultVo applyResult = new ApplyCertResultVo();
    ApplyCertResultVo reapplyResult = new ApplyCertResultVo();
    ApplyCertResultVo csrResult = new ApplyCertResultVo();

    String appId;
    String appName;
    Long appHandle;
    String containerName;
    Long containerHandle;
    String busiNo;
    String certApplyNo;
    String userCN;
    String algName;
    String asyAlgName;
    int algkeyLen;
    int algType;
    boolean doubleCert;
    /**
     * Each apply replaces validity; serverPath, certMode and keyUsage are sent to the server with
     * the values set here.
     */
    String serverPath = "";
    String certMode = "1";
    int keyUsage = 1;
    int validity = 12;
    /**
     * Loaded from the container record in setContainerInfo, or from a server answer in
     * importIssuedCert; sent as a string with update and status requests.
     */
    long certNo;
    /**
     * The PIN from the last successful verification; saveCert uses it to import the encryption key
     * envelope.
     */
    String pin;
    String pinCacheType = ParamConstant.PIN_TYPE_WITH_NO_CACHE;
    boolean isPinVerified;
    User user;
    Enterprise enterprise;
    byte[] certBytes;
    byte[] sm2PublicKey;
    byte[] rsaPublicKey;
    /**
     * Holds the last P10 request built by sendApplyRequest; delayCert and generateEncKeyPair send
     * it again.
     */
    String publicKeyHex;
    /**
     * The Base64 SM4 envelope of the encryption key from the server; saveCert imports it only when
     * it is non-empty.
     */
    String encKeyEnvelope;
    String keyIndex;
    String logTag = "CertApply";
    int operationType;
    int retryCount;
    String orgId;
    String keyHandle;

    /**
     * Every collaborator comes from ServiceManager's default SessionProvider; the context is only
     * stored, for the progress dialog and the PIN manager.
     */
    public CertApplyManager(Context context) {
        this.context = context;
        SessionProvider provider = ServiceManager.getDefaultInstance();
        this.containerStore = provider.getContainerStore();
        this.cacheStore = this.containerStore;
        this.certService = provider.getAppStateManager();
        this.certParser = provider.getCertParser();
        this.certExporter = provider.getSofDevice();
        this.pinDialog = provider.getPinDialog();
        this.pinManager = provider.getPinManager();
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setAppInfo(String appName, String businessNo, String businessUserName, Long appHandle) {
        // appId always mirrors appName. The container fields are left as they are, so
        // setContainerInfo is still needed before any flow that uses the container handle.
        this.appName = appName;
        this.appId = appName;
        this.busiNo = businessNo;
        this.appHandle = appHandle;
    }

    @Override
    public void setAppHandle(Long appHandle) {
        this.appHandle = appHandle;
    }

    @Override
    public void setContainerInfo(String mKeyId, String businessNo, String businessUserName, String certApplyNO,
            String userCN, String appName, Long appHandle, String containerName, Long containerHandle,
            String algorithm, int algKeyLen, boolean certFlag) {
        this.busiNo = businessNo;
        this.certApplyNo = certApplyNO;
        this.userCN = userCN;
        this.appName = appName;
        this.appId = appName;
        this.appHandle = appHandle;
        this.containerName = containerName;
        this.containerHandle = containerHandle;
        this.algName = algorithm;
        this.asyAlgName = algorithm;
        this.algkeyLen = algKeyLen;
        this.doubleCert = certFlag;
        // When the store has no record for this container, certNo keeps its previous value.
        ContainerInfo info = containerStore.getContainerInfo(appName, containerName);
        if (info != null) {
            this.certNo = info.getCertNo();
        }
    }

    /** The certificates of the open container, read from the device. */
    @Override
    public UserCert getUserCert() {
        if (containerHandle == null) {
            return null;
        }
        UserCert userCert = new UserCert();
        byte[] cert = new byte[4096];
        Integer certLen = Integer.valueOf(4096);
        // true exports the signing certificate and false the encryption certificate, matching the
        // import order in saveCert; a non-zero return leaves that side unset. The one buffer can
        // be reused because the signing certificate is already encoded before the second export.
        if (certExporter.exportCertificate(containerHandle, true, cert, certLen) == 0) {
            userCert.setSignCert(Base64Util.encode(cert, certLen.intValue()));
        }
        Integer encLen = Integer.valueOf(4096);
        if (certExporter.exportCertificate(containerHandle, false, cert, encLen) == 0) {
            userCert.setEncCert(Base64Util.encode(cert, encLen.intValue()));
        }
        // Without a signing certificate the result is null, even if an encryption certificate was
        // read.
        return userCert.getSignCert() == null ? null : userCert;
    }

    static void dismissProcessDialog(Context context) {
        // Leaves the window alone when no dialog is held or showing, but always clears the
        // reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    void showProgress(Context context) {
        // A ProgressDialog needs an activity window, so other contexts get no dialog; the user
        // cannot cancel it.
        if (context instanceof android.app.Activity && progressDialog == null) {
            progressDialog = ProgressDialog.show(context, null, "处理中...", true, false);
        }
    }

    private AppInfo appInfo() {
        // Never returns null: a missing record yields a new AppInfo, so callers can read its
        // getters directly.
        AppInfo appInfo = containerStore.getAppInfo(appName);
        return appInfo != null ? appInfo : new AppInfo();
    }

    private void fail(ResultCodeConstant code, ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        // The enterprise callback is tried first, then the user callback; with both null, only the
        // operation log (status 2) records the failure.
        applyResult.setResultCode(code.getResultCode());
        applyResult.setResultDesc(code.getResultDesc());
        if (entCallback != null) {
            entCallback.applyEnterpriseCertCallBack(applyResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(applyResult);
        }
        OperationLog.record(appName, containerName, logTag, operationType, 2, code.getResultCode() + "", code.getResultDesc());
    }

    /** Subject DN of the request: the user's name or the enterprise's name. */
    String buildSubjectDn(User user, Enterprise enterprise) {
        // The CN falls back to userCN when neither a user nor an enterprise is given. Commas are
        // escaped so they stay inside the value: user name "A,B" with unit "Dev" gives
        // CN=A\,B,OU=Dev,C=CN. OU and O come only from the user, and a null name gives CN=,C=CN.
        String cn = user != null ? user.getUserName() : enterprise != null ? enterprise.getEntName() : userCN;
        StringBuilder dn = new StringBuilder("CN=").append(cn == null ? "" : cn.replace(",", "\\,"));
        if (user != null && !StringUtil.isEmpty(user.getUnit())) {
            dn.append(",OU=").append(user.getUnit().replace(",", "\\,"));
        }
        if (user != null && !StringUtil.isEmpty(user.getOrg())) {
            dn.append(",O=").append(user.getOrg().replace(",", "\\,"));
        }
        return dn.append(",C=CN").toString();
    }

    /**
     * Applies for a user certificate: the PIN is verified (set first, from the default PIN, when
     * the application has none yet), a key pair is generated in the
     * container, its P10 request goes to the server and the issued certificate is imported.
     */
    @Override
    public void applyUserCert(User user, String pin, int validity, String extra, ApplyUserCertCallBack callBack) {
        this.user = user;
        // Cleared so that sendApplyRequest and buildSubjectDn take the user branch.
        this.enterprise = null;
        this.validity = validity;
        applyCert(pin, extra, null, callBack);
    }

    @Override
    public void applyEnterpriseCert(Enterprise enterprise, String pin, int validity, String extra,
            ApplyEnterpriseCertCallBack callBack) {
        this.enterprise = enterprise;
        // Cleared so that sendApplyRequest sends the enterprise request.
        this.user = null;
        this.validity = validity;
        applyCert(pin, extra, callBack, null);
    }

    private void applyCert(String pin, String extra, ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        // A fresh result object for each apply, so a callback that kept the previous one does not
        // see it change.
        applyResult = new ApplyCertResultVo();
        pinManager.setContext(context);
        // The PIN manager must know the application and container before modifyPin or verifyPin
        // runs.
        pinManager.setSessionInfo(appHandle, appName, appName, asyAlgName, containerName);
        // A flag of 0 means the default PIN is still in place. The modify result goes to
        // SetPinForApplyCallBack, which carries the flow on, and the return keeps verifyPin from
        // also running. The store is marked only when the change succeeded.
        if (appInfo().getIsPinSet() == 0) {
            // The application still has the default PIN: the given PIN is set first.
            PinResultVo setPinResult = pinManager.modifyPin(appName, appHandle, containerName, asyAlgName, "",
                    ParamConstant.MKeyDefultPin, pin);
            if (setPinResult.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                containerStore.updatePinSet(appName);
            }
            new SetPinForApplyCallBack(this, false, logTag, extra, entCallback, userCallback)
                    .setPinResultCallBack(context, setPinResult);
            return;
        }
        // Synchronous verification; handlePinResult decides the next step from its result.
        PinResultVo pinResult = pinManager.verifyPin(pin, 0);
        handlePinResult(false, logTag, pinResult, extra, entCallback, userCallback);
    }

    /** Continues an apply once the PIN is known: the key pair is generated on a background task. */
    void handlePinResult(boolean useCache, String tag, PinResultVo pinResult, String extra,
            ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        // A null PIN result is reported as SAR_PIN_VERIFY_FAILED. Unlike fail, this path writes no
        // operation log.
        if (pinResult == null || pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            applyResult.setResultCode(pinResult == null ? ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode() : pinResult.getResultCode());
            applyResult.setResultDesc(pinResult == null ? ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc() : pinResult.getResultDesc());
            if (entCallback != null) {
                entCallback.applyEnterpriseCertCallBack(applyResult);
            } else if (userCallback != null) {
                userCallback.applyUserCertCallBack(applyResult);
            }
            return;
        }
        // The PIN carried by the result is kept for later device calls, such as the envelope
        // import in saveCert.
        this.pin = pinResult.getSetPin();
        this.isPinVerified = true;
        // Shown before the key work starts. Only the user callback is wrapped in
        // DismissDialogUserCallback; the enterprise callback is passed as it is.
        showProgress(context);
        String family = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        // Threshold keys are not generated in the container: the server is asked through
        // applyThresholdKey, ApplyCertResultHandler takes the answer, and no P10 request is built
        // here.
        if ("THRESHOLD".equals(family)) {
            certService.applyThresholdKey(busiNo, appName, containerName, certApplyNo,
                    new ApplyCertResultHandler(this, entCallback, userCallback == null ? null : new DismissDialogUserCallback(this, userCallback),
                            null, containerName, pin, certApplyNo, containerName));
            return;
        }
        // The task name "APPLY_CERT" and the key family select what the task does; the callbacks
        // are set before execute().
        KeyPairGenTask task = new KeyPairGenTask(this, "APPLY_CERT", family, containerName, "", tag, extra);
        task.setApplyCallBacks(entCallback, userCallback == null ? null : new DismissDialogUserCallback(this, userCallback));
        task.execute();
    }

    /** After key generation: the P10 request of the new key goes to the server. */
    void handleApplyCertResult(Integer result, String containerName, String certProfile, byte[] keyBuffer,
            Integer keyBufferLength, String extra, ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        // A null result, or any result other than SAR_OK, ends the apply through fail.
        if (result == null || result.intValue() != SecureResultConstant.SAR_OK.getResultCode()) {
            fail(ResultCodeConstant.SAR_CERT_APPLY_FAILED, entCallback, userCallback);
            return;
        }
        // The key is Base64-encoded here and decoded again in sendApplyRequest; certApplyNo is
        // passed in as the applicant id.
        sendApplyRequest(enterprise, user, pin, certApplyNo, Base64Util.encode(keyBuffer, keyBufferLength.intValue()),
                containerName, algType, certMode, serverPath, appName, certApplyNo, busiNo, keyUsage, containerName,
                entCallback, userCallback);
    }

    void sendApplyRequest(Enterprise enterprise, User user, String pin, String applicantId, String publicKey,
            String containerName, int algType, String certMode, String serverPath, String appName, String certApplyNo,
            String busiNo, int keyUsage, String containerId, ApplyEnterpriseCertCallBack entCallback,
            ApplyUserCertCallBack userCallback) {
        // The Base64 key is turned back into bytes, and the P10 request is built for the subject
        // from buildSubjectDn with the algorithm named by asyAlgName.
        byte[] key = Base64Util.decode(publicKey);
        String p10 = certParser.buildCertRequest(appHandle, containerName, 2, key, Integer.valueOf(key.length),
                buildSubjectDn(user, enterprise), AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName), 1);
        // A null request ends the apply without a server call.
        if (p10 == null) {
            fail(ResultCodeConstant.SAR_CERT_APPLY_FAILED, entCallback, userCallback);
            return;
        }
        publicKeyHex = p10;
        // The extra string is empty here. On success, ApplyRequestNetCallback stores the
        // application number and calls fetchIssuedCert.
        NetResultCallBack next = new ApplyRequestNetCallback(this, appInfo(), p10, "", userCallback, entCallback);
        // When a user is set, the user request is sent; otherwise the enterprise request is sent,
        // with keyUsage as a string. doubleCert is sent as 1 or 0.
        if (user != null) {
            certService.applyUserCert(user, containerName, keyUsage, validity, certMode, logTag, certApplyNo, p10, busiNo,
                    doubleCert ? 1 : 0, appName, next);
        } else {
            certService.applyEnterpriseCert(enterprise, p10, containerName, String.valueOf(keyUsage), validity, certMode,
                    logTag, certApplyNo, busiNo, doubleCert ? 1 : 0, appName, next);
        }
    }

    /** Sends an apply built from stored application data (used after a PIN dialog). */
    void sendCertApplication(AppInfo appInfo, String applyParam, String applyExtra,
            ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        // Always sends the user request with the stored user, whatever the enterprise field holds;
        // applyParam is sent as the request.
        certService.applyUserCert(user, containerName, keyUsage, validity, certMode, logTag, certApplyNo, applyParam, busiNo,
                doubleCert ? 1 : 0, appName, new ApplyRequestNetCallback(this, appInfo, applyParam, applyExtra, userCallback, entCallback));
    }

    /** Fetches the certificate issued for the stored application number and saves it. */
    void fetchIssuedCert(AppInfo appInfo, boolean retry, String applyParam, String applyExtra,
            ApplyUserCertCallBack userCallback, final ApplyEnterpriseCertCallBack entCallback) {
        // IssuedCertSaveNetCallback takes only a user callback. When there is none, an adapter
        // closes the progress dialog and forwards to entCallback, which must then be non-null.
        final NetResultCallBack saver = new IssuedCertSaveNetCallback(this, applyResult,
                userCallback != null ? userCallback : new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo result) {
                        dismissProcessDialog(context);
                        entCallback.applyEnterpriseCertCallBack(result);
                    }
                });
        // Read from the store at call time, where ApplyRequestNetCallback has just written it.
        String applicationNo = appInfo().getApplicationNo();
        certService.requestUserCert(user, containerName, algType, certMode, serverPath, appName, certApplyNo,
                applyParam, busiNo, keyUsage, applicationNo, new NetResultCallBack() {
                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        // Kept before the saver runs, so that saveCert finds the envelope of this
                        // answer.
                        encKeyEnvelope = netResultVo.getSm4DigitalEnvelope();
                        saver.getSuccessResult(netResultVo);
                    }

                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        saver.getFailureResult(netResultVo);
                    }
                });
    }

    /**
     * Imports the issued certificates into the container, and the encryption key pair from its
     * SM4 envelope when the server sent one; the container record then shows the certificate.
     */
    void saveCert(String name, String type, String certType, byte[] signCert, byte[] encCert, ApplyUserCertCallBack callBack) {
        ApplyCertResultVo result = new ApplyCertResultVo();
        // Each step runs only if the one before it returned 0: the signing certificate, then the
        // encryption certificate if given, then the key envelope if non-empty, unwrapped with the
        // stored PIN.
        int ret = certExporter.importCertificate(containerHandle, true, signCert, signCert.length);
        if (ret == 0 && encCert != null) {
            ret = certExporter.importCertificate(containerHandle, false, encCert, encCert.length);
            if (ret == 0 && !StringUtil.isEmpty(encKeyEnvelope)) {
                byte[] envelope = Base64Util.decode(encKeyEnvelope);
                ret = certExporter.importEncKeyPair(containerHandle, pin, envelope, envelope.length);
            }
        }
        // The container record is written only when every import succeeded; isDouble is 1 exactly
        // when an encryption certificate was imported.
        if (ret == 0) {
            ContainerInfo info = new ContainerInfo();
            info.setAppName(appName);
            info.setContainerName(containerName);
            info.setCertNo(certNo);
            info.setIsCertExist(1);
            info.setIsCertImport(1);
            info.setIsDouble(encCert != null ? 1 : 0);
            info.setAlgKeyLen(algkeyLen);
            info.setCertApplyNo(certApplyNo);
            containerStore.saveContainerInfo(info);
            result.setApplicationNo(appInfo().getApplicationNo());
            result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            result.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // Called on success and on failure alike, so callBack must not be null.
        callBack.applyUserCertCallBack(result);
    }

    /** Imports a certificate answer of the server (signing and encryption certificates). */
    void importIssuedCert(NetResultVo netResultVo, String type, String certBase64, String pubKey, ApplyUserCertCallBack callBack) {
        String signCert = netResultVo.getSignCert();
        // A missing signing certificate is reported as SAR_CERT_NOT_EXIST without touching the
        // device.
        if (StringUtil.isEmpty(signCert)) {
            ApplyCertResultVo result = new ApplyCertResultVo();
            result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            callBack.applyUserCertCallBack(result);
            return;
        }
        if (!StringUtil.isEmpty(netResultVo.getCertNo())) {
            // parseLong throws NumberFormatException for a number that is not numeric.
            certNo = Long.parseLong(netResultVo.getCertNo());
        }
        encKeyEnvelope = netResultVo.getSm4DigitalEnvelope();
        String encCert = netResultVo.getEncCert();
        // An empty encryption certificate becomes null, so saveCert imports only the signing
        // certificate.
        saveCert("", type, certBase64, Base64Util.decode(signCert),
                StringUtil.isEmpty(encCert) ? null : Base64Util.decode(encCert), callBack);
    }

    /** Imports a signing and encryption certificate pair with the encryption key of encKeyInfo. */
    void importEncCert(String userId, String certSubject, String signCertData, String encCertData, EncKeyInfo encKeyInfo,
            ApplyUserCertCallBack callBack) {
        // The envelope comes from encKeyInfo and replaces any envelope kept from a server answer.
        encKeyEnvelope = encKeyInfo.getEncKey();
        saveCert(userId, certSubject, "doubleCert", Base64Util.decode(signCertData),
                StringUtil.isEmpty(encCertData) ? null : Base64Util.decode(encCertData), callBack);
    }

    /** Generates a new encryption key pair by asking the server for the encryption certificate again. */
    void generateEncKeyPair(String pin, String pinType, String extra, ApplyEnterpriseCertCallBack entCallback,
            ApplyUserCertCallBack userCallback) {
        // Sends the stored P10 request again through fetchIssuedCert, with the retry flag set.
        fetchIssuedCert(appInfo(), true, publicKeyHex, extra, userCallback, entCallback);
    }

    void applyCertWithPinInput(AppInfo appInfo, boolean useCache, String tag, String subTag,
            ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        pinManager.setContext(context);
        pinManager.setSessionInfo(appHandle, appName, appName, asyAlgName, containerName);
        // The PIN is entered in a dialog; PinCheckCallback receives the outcome together with the
        // cache flag, the tags and the callbacks.
        pinManager.checkPinWithDialog(new PinCheckCallback(this, useCache, tag, subTag, entCallback, userCallback));
    }

    void applyDualCert(AppInfo appInfo, Enterprise enterprise, User user, String tag, String subTag,
            ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        this.enterprise = enterprise;
        this.user = user;
        // doubleCert stays true for later requests of this instance until setContainerInfo sets it
        // again.
        this.doubleCert = true;
        applyCertWithPinInput(appInfo, false, tag, subTag, entCallback, userCallback);
    }

    /** Certificate request (CSR) of a new key pair, handed to the caller instead of the server. */
    void genCsr(AppInfo appInfo, String userId, String certSubject, GenUserCSRCallBack userCallback,
            GenEnterpriseCSRCallBack entCallback) {
        // The task name selects the CSR path; certSubject is passed to the task as the subject and
        // userId as the tag.
        KeyPairGenTask task = new KeyPairGenTask(this, "GEN_CSR", AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName),
                containerName, certSubject, userId, "");
        task.setGenCsrCallBacks(entCallback, userCallback);
        task.execute();
    }

    void genCsrRequest(Integer result, String tag, String containerName, String certSubject, String extra,
            byte[] keyBuffer, Integer keyBufferLength, GenUserCSRCallBack userCallback, GenEnterpriseCSRCallBack entCallback) {
        // Success here means a result of exactly 0. An empty certSubject falls back to
        // buildSubjectDn. A failed key generation, or a null request, gives a null CSR and
        // SAR_CERT_APPLY_FAILED.
        String csr = result != null && result.intValue() == 0
                ? certParser.buildCertRequest(appHandle, containerName, 2, keyBuffer, keyBufferLength,
                        StringUtil.isEmpty(certSubject) ? buildSubjectDn(user, enterprise) : certSubject,
                        AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName), 1)
                : null;
        ResultCodeConstant code = csr == null ? ResultCodeConstant.SAR_CERT_APPLY_FAILED : ResultCodeConstant.SAR_OK;
        csrResult.setResultCode(code.getResultCode());
        csrResult.setResultDesc(code.getResultDesc());
        // The CSR travels in the signCert field of the result.
        csrResult.setSignCert(csr);
        // The user callback is tried first here, the reverse of the order used in fail.
        if (userCallback != null) {
            userCallback.genUserCSRCallBack(csrResult);
        } else if (entCallback != null) {
            entCallback.genEnterpriseCSRCallBack(csrResult);
        }
    }

    /** Asks the server for a certificate whose issue was delayed. */
    void delayCert(int delayFlag, String userId, DelayCertCallBack delayCallback) {
        // Asks again with the stored P10 request and the stored application number;
        // CertDelayResultHandler reports to delayCallback.
        certService.requestUserCert(user, containerName, algType, certMode, serverPath, appName, certApplyNo,
                publicKeyHex, busiNo, keyUsage, appInfo().getApplicationNo(), new CertDelayResultHandler(this, delayCallback));
    }

    /** Update: a new key pair and request for the same subject; the new certificate replaces the old. */
    void updateCert(String containerName, String pin, UpdateCertCallBack callback) {
        // Follows the same pattern as the apply: the task name selects the update path, and the
        // callback receives the outcome.
        KeyPairGenTask task = new KeyPairGenTask(this, "UPDATE_CERT", AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName),
                containerName, "", logTag, "");
        task.setUpdateCallBack(callback);
        task.execute();
    }

    void updateCert(String userId, String applicantId, byte[] pubKey, int keyIndex, UpdateCertCallBack callback) {
        // No key is generated here. A null key becomes result -1, which sendUpdateCertRequest
        // reports as a failure; otherwise the result is 0 with the key's length.
        sendUpdateCertRequest(Integer.valueOf(pubKey == null ? -1 : 0), containerName, "", pubKey,
                Integer.valueOf(pubKey == null ? 0 : pubKey.length), callback);
    }

    void sendUpdateCertRequest(Integer result, String containerName, String certProfile, byte[] keyBuffer,
            Integer keyBufferLength, UpdateCertCallBack callback) {
        // Failures are written into the shared applyResult before the callback is called.
        if (result == null || result.intValue() != 0) {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            callback.updateCertCallBack(applyResult);
            return;
        }
        String p10 = certParser.buildCertRequest(appHandle, containerName, 2, keyBuffer, keyBufferLength,
                buildSubjectDn(user, enterprise), AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName), 1);
        if (p10 == null) {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            callback.updateCertCallBack(applyResult);
            return;
        }
        // certNo ties the update to the current certificate; SignKeyResultHandler receives the key
        // buffer, its length and the callback.
        certService.updateCert(busiNo, appName, containerName, String.valueOf(certNo), p10,
                new SignKeyResultHandler(this, keyBuffer, keyBufferLength, containerName, certApplyNo, callback));
    }

    void continuePinFlow(int type, byte[] data, byte[] extraData, long timeStamp, String tempPin, String pinType,
            int flags, UpdateCertCallBack callback) {
        // Stores the PIN and its cache type before the update, so later device calls find them.
        this.pin = tempPin;
        this.pinCacheType = pinType;
        updateCert(containerName, tempPin, callback);
    }

    /** Changes the user or enterprise information of the certificate. */
    void updateCertInfoWithPin(boolean isUser, String userId, long time, String pin, int keyIndex,
            UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback) {
        updateCertInfoWithAlgorithm(isUser, userId, time, pin, userCallback, entCallback);
    }

    void updateCertInfoWithAlgorithm(boolean isUser, String userId, long time, String pin,
            UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback) {
        // Read once from the device; with no certificate, an empty string is sent to the server
        // and given to UpdateCertInfoNetCallback.
        UserCert cert = getUserCert();
        certService.updateUserCertInfo(time, cert == null ? "" : cert.getSignCert(), certApplyNo, busiNo, user, "",
                serverPath, appName, new UpdateCertInfoNetCallback(this, isUser, cert == null ? "" : cert.getSignCert(),
                        userCallback, entCallback, time, userId));
    }

    /** Changes the status of the certificate on the server (lock, unlock, revoke). */
    @Override
    public void updateCertStatus(long status, UpdateCertStatusCallBack callback) {
        // status is sent as a decimal string (2 gives "2") and cast to int for
        // CertStatusResultHandler, which also receives applyResult.
        certService.updateCertStatus(busiNo, appName, String.valueOf(certNo), String.valueOf(status),
                new CertStatusResultHandler(this, callback, (int) status, applyResult));
    }

    /** Reapplies with a new key pair under the stored application. */
    void reapplyCert(AppInfo appInfo, String pin, boolean isRsa, User user, Enterprise enterprise, String userId,
            String enterpriseId, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        this.user = user;
        this.enterprise = enterprise;
        // A null appInfo gives a null application number.
        reapplyWithPin(appInfo, pin, containerName, isRsa, appInfo == null ? null : appInfo.getApplicationNo(), userCallBack, entCallBack);
    }

    void reapplyCert(String pin, String containerName, String signCertId, String applicationNo,
            ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        // This overload always takes the SM2 key path.
        reapplyWithPin(appInfo(), pin, containerName, false, applicationNo, userCallBack, entCallBack);
    }

    void reapplyWithPin(AppInfo appInfo, String pin, String containerName, boolean isRsa, String applicationNo,
            ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        pinManager.setSessionInfo(appHandle, appName, appName, asyAlgName, containerName);
        // verifyPin runs synchronously, and its result goes straight to handleReApplyPin.
        handleReApplyPin(pin, containerName, isRsa, pinManager.verifyPin(pin, 0), applicationNo, userCallBack, entCallBack);
    }

    void handleReApplyPin(String pin, String containerName, boolean isRsa, PinResultVo pinResultVo, String applicationNo,
            ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        // A failed PIN check reports its own code and description.
        if (pinResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            reapplyResult.setResultCode(pinResultVo.getResultCode());
            reapplyResult.setResultDesc(pinResultVo.getResultDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(reapplyResult);
            } else if (entCallBack != null) {
                entCallBack.reApplyEnterpriseCertCallBack(reapplyResult);
            }
            return;
        }
        this.pin = pinResultVo.getSetPin();
        // 1024-byte buffer for the public key; the RSA call takes the container's key length, and
        // the SM2 call takes none.
        byte[] key = new byte[1024];
        Integer keyLen = Integer.valueOf(1024);
        int ret = isRsa ? certExporter.genRsaKeyPair(containerHandle, containerName, algkeyLen, key, keyLen)
                : certExporter.genSm2KeyPair(containerHandle, containerName, key, keyLen);
        // A failed generation passes a null key, which the reapply methods report as
        // SAR_CERT_REAPPLY_FAILED. The user callback is preferred; otherwise the enterprise path
        // runs.
        if (userCallBack != null) {
            reapplyUserCert(containerName, applicationNo, this.pin, null, ret == 0 ? key : null, keyLen, "signleCert", userCallBack);
        } else {
            reapplyEnterpriseCert(containerName, applicationNo, this.pin, null, ret == 0 ? key : null, keyLen, "signleCert", entCallBack);
        }
    }

    void reapplyUserCert(String containerName, String applicationNo, String pin, String encCertStruct, byte[] pubKey,
            Integer keyType, String certType, ReApplyUserCertCallBack callBack) {
        // Without a key there is no server call.
        if (pubKey == null) {
            reapplyFailed(callBack, null);
            return;
        }
        // Sent through updateCert with the application number in the place where
        // sendUpdateCertRequest passes certNo; keyType carries the key length.
        certService.updateCert(busiNo, appName, containerName, applicationNo, reapplyRequest(containerName, pubKey, keyType),
                new ReApplyUserNetCallBack(this, pubKey, keyType, pin, certType, containerName, callBack));
    }

    void reapplyEnterpriseCert(String containerName, String applicationNo, String pin, String encCertStruct, byte[] pubKey,
            Integer keyType, String certType, ReApplyEnterpriseCertCallBack callBack) {
        if (pubKey == null) {
            reapplyFailed(null, callBack);
            return;
        }
        certService.updateCert(busiNo, appName, containerName, applicationNo, reapplyRequest(containerName, pubKey, keyType),
                new ReApplyEnterpriseNetCallBack(this, pubKey, keyType, pin, certType, containerName, callBack));
    }

    /**
     * Has the same shape as the apply and update requests, with the subject from buildSubjectDn.
     */
    private String reapplyRequest(String containerName, byte[] pubKey, Integer keyLen) {
        return certParser.buildCertRequest(appHandle, containerName, 2, pubKey, keyLen, buildSubjectDn(user, enterprise),
                AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName), 1);
    }

    private void reapplyFailed(ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        // Overwrites the single reapplyResult object; the user callback is tried first.
        reapplyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
        reapplyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        if (userCallBack != null) {
            userCallBack.reApplyUserCertCallBack(reapplyResult);
        } else if (entCallBack != null) {
            entCallBack.reApplyEnterpriseCertCallBack(reapplyResult);
        }
    }

    void requestReapplyUser(boolean isUser, String pin, int pubKeyBlobType, String randomId, ReApplyUserCertCallBack callBack) {
        // Takes the SM2 path with the user callback only and the stored application number.
        reapplyWithPin(appInfo(), pin, containerName, false, appInfo().getApplicationNo(), callBack, null);
    }

    /** Verifies the new PIN on the application and reads the signing certificate with it. */
    int getCertExtInfo(String pin) {
        // Starting value of the retry count that the device call takes.
        Integer remain = Integer.valueOf(1000);
        int ret = certExporter.verifyPin(appHandle, pin, remain);
        // The export only checks that the certificate can be read after verification; its data is
        // dropped. The return is the device code, 0 on success; without a container handle, only
        // the verification counts.
        if (ret == 0 && containerHandle != null) {
            byte[] cert = new byte[4096];
            Integer certLen = Integer.valueOf(4096);
            ret = certExporter.exportCertificate(containerHandle, true, cert, certLen);
        }
        return ret;
    }

    /** Phone white-list check: the phone screen, a code sent to the phone and the code checked. */
    @Override
    public void checkWhiteList(CheckWhiteListCallBack checkCallback) {
        // pinDialog shows the phone screen on the stored context; WhiteListPhoneHandler, which
        // holds checkCallback, handles that screen.
        pinDialog.showWhiteListDialog(context, new WhiteListPhoneHandler(this, checkCallback));
    }
}
