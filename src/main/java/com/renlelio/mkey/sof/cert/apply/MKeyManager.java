/*
 * Runs the session layer of a software crypto device for one business user. initialize checks the
 * business parameters and loads or creates a stored device record. It then initializes the device
 * and creates or opens an application named by a device digest of the business user name. Each
 * open* factory checks its inputs and derives a container name by digesting certApplyNO, userCN
 * and algorithm. It then opens that container, hands the session's names and handles to a
 * ServiceManager provider, and returns a service class chosen by algorithm family. Results go into
 * ProcessCode's static fields for getLastResult, except initialize, which answers through its
 * callback. The static initialized flag and device object are shared by all instances, and no
 * factory returns a service until initialize has succeeded.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.asymmetric.impl.RsaAsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.impl.RsaAsymmetricWithoutPin;
import com.renlelio.mkey.sof.asymmetric.impl.RsaAsymmetricWithoutPinV2;
import com.renlelio.mkey.sof.asymmetric.impl.Sm2AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.impl.Sm2AsymmetricWithoutPin;
import com.renlelio.mkey.sof.asymmetric.impl.Sm2AsymmetricWithoutPinV2;
import com.renlelio.mkey.sof.asymmetric.impl.ThresholdAsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.impl.ThresholdAsymmetricWithoutPin;
import com.renlelio.mkey.sof.asymmetric.impl.ThresholdAsymmetricWithoutPinV2;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithoutPinV2;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithoutPinV2;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithoutPinV2;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.pkcs.impl.BasicPKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.impl.BasicPKCS7WithoutPin;
import com.renlelio.mkey.sof.pkcs.impl.BasicPKCS7WithoutPinV2;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithoutPinV2;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithoutPinV2;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithoutPinV2;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.AesSymmetricWithoutPinV2;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.DesSymmetricWithoutPinV2;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.Sm4SymmetricWithoutPinV2;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithoutPin;
import com.renlelio.mkey.sof.symmetric.impl.TripleDesSymmetricWithoutPinV2;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.SystemInfoUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the identity of one session (device id, business user, application and container names)
 * and the handles that the factories pass on to providers. Instance fields are rewritten by
 * initialization and by each factory call. Concurrent calls on one instance can therefore mix one
 * call's container with another call's session info.
 */
public class MKeyManager implements SessionManager {
    /**
     * Shared by every instance. Only markInitialized sets it to true, after createApp or openApp
     * succeeds, and nothing shown resets it, not even deleteKey. Every factory, changePin,
     * getUserCert and deleteKey checks it and reports SAR_NOT_INITIALIZE while it is false.
     */
    public static boolean initialized;
    /**
     * Stays null until openCertOperWithoutPinV2 assigns 200. Until that happens, the PKCS7
     * factories pass null for it to the handshake provider's setSessionInfo.
     */
    static Long defaultHandle;
    /**
     * Shared device object. The constructor assigns it, and hashString assigns it again on every
     * call. The static block leaves it null, so the static hashString must fetch it itself when no
     * instance exists yet.
     */
    static SofDevice deviceApi;
    /**
     * The offsets and the ten-byte key and IV buffers come from the static block. hashString
     * passes all four unchanged to digestInit on every call.
     */
    private static int hashIvOffset;
    private static int hashKeyOffset;
    private static byte[] hashIvBytes;
    private static byte[] hashKeyBytes;
    /**
     * Collaborators fetched once from ServiceManager's default instance in the constructor.
     * storage is the record store that initialization, the factories, changePin and deleteKey
     * query and update for device, application and container rows.
     */
    CertParser configApi;
    Context context;
    ContainerStore storage;
    PinManager pinManager;
    CertResult signManager;
    /**
     * Starts at 209 and is passed to openApplication, createApplication and openContainer.
     * deleteKey replaces it with 310 through setAppHandle, which also pushes the new value to five
     * providers.
     */
    Long appHandle;
    /**
     * Starts at 206. The validate helpers overwrite it with 200 or 201, and the
     * certificate-operation factories with 0, 200 or 214. Whatever value it holds after the last
     * factory call is what the providers receive.
     */
    Long containerHandle;
    /**
     * Status codes. checkMKeyStatus uses the same values as literals: 0 means normal, 1 locked and
     * 2 revoked for both the device and the application.
     */
    final int statusNotInit;
    final int statusFailed;
    final int statusNormal;
    final int statusLocked;
    final int statusRevoked;
    /**
     * A 32-character hex id, either generated in prepareInit for a new device record or read back
     * from the stored one. It keys the updateMKeyFlag and updateMKeyStatus calls.
     */
    String mKeyId;
    String businessUserName;
    /**
     * The hashString digest of businessUserName, set in prepareInit. All application and container
     * storage lookups use it as their key.
     */
    String appName;
    String businessNo;
    /**
     * Set only when validateApplyParams or validateSignParams has opened the container. The
     * certificate-operation factories pass their digest directly and leave this field untouched.
     */
    String containerName;
    /**
     * Must hold "signature" or "symmetric" before validateSignParams runs, because that method
     * calls equals on it and a null value would throw. Each signature and symmetric factory
     * assigns it first for this reason.
     */
    String algorithmType;

    /**
     * Builds an instance bound to the Android context and to the providers of ServiceManager's
     * default instance. It does not touch the device, so initialize still has to run before any
     * factory works.
     */
    public MKeyManager(Context context) {
        // Provisional handles. appHandle 209 is the handle used by createApp or openApp during
        // initialize. containerHandle 206 remains only until a factory opens a container.
        this.appHandle = 209L;
        this.containerHandle = 206L;
        this.statusNotInit = -2;
        this.statusFailed = -1;
        this.statusNormal = 0;
        this.statusLocked = 1;
        this.statusRevoked = 2;
        this.context = context;
        SessionProvider provider = ServiceManager.getDefaultInstance();
        this.configApi = provider.getCertParser();
        // Assigning the static field here makes the device object visible to every instance and to
        // hashString. The last constructed instance's provider wins.
        MKeyManager.deviceApi = provider.getSofDevice();
        this.pinManager = provider.getPinManager();
        this.signManager = provider.getCertResult();
        this.storage = provider.getContainerStore();
    }

    // The handle argument is not used; the digest always runs on its own handle.
    public static String hashString(final String data, final Long handle) {
        // Fetched again on each call, so the static method works even when no MKeyManager has been
        // constructed and the static block has left the field null.
        MKeyManager.deviceApi = ServiceManager.getDefaultInstance().getSofDevice();
        // The digest works on its own local handle, 200, rather than on any handle held by the
        // instance.
        Long hashHandle=200L;
        // Starts a digest with the algorithm constant AlgorithmConstants.SM3 and the static key
        // and IV buffers. A result of 0 is treated as success.
        final int initResult = MKeyManager.deviceApi.digestInit(AlgorithmConstants.SM3, MKeyManager.hashKeyBytes, MKeyManager.hashKeyOffset, MKeyManager.hashIvBytes, MKeyManager.hashIvOffset, hashHandle);
        LogHelper.error("---hashResult----->",initResult+"...");
        LogHelper.error("---hashhandle----->",""+hashHandle+"...");
        // Clearing the handle on failure makes the code skip both the digest and closeHandle, so
        // the method returns null.
        if(initResult != 0){
            hashHandle = null;
        }
        String stringBuffer = null;
        if(hashHandle != null) {

            Integer digestLen = new Integer(200);
            byte[] DataOut = new byte[64];
            // Digests the string's bytes in the platform default charset, which is UTF-8 on
            // Android. A null data throws NullPointerException before any device call.
            final int digestResult = MKeyManager.deviceApi.digest(hashHandle, data.getBytes(), data.getBytes().length, DataOut, digestLen);
            if (digestResult == 0) {
                // Encodes DataOut as Base64 using the length held in digestLen, then removes every
                // '/' and '\'. For example, an encoding containing "ab/c" becomes "abc". This
                // stripped text is what becomes appName and the container names.
                stringBuffer = Base64Util.encode(DataOut, digestLen.intValue()).replace("/", "").replace("\\", "");
            }
        }
        // The handle is closed whenever digestInit succeeded, including when digest itself failed,
        // so a failed digest still releases the device handle.
        if(hashHandle != null) {
            MKeyManager.deviceApi.closeHandle(hashHandle);
        }
        // Returns null when either device call fails. validateApplyParams, validateSignParams and
        // the certificate factories map a null or empty result to SAR_UNKNOWN_ERR, and prepareInit
        // maps it to SAR_NOT_INITIALIZE.
        return stringBuffer;
    }

    /**
     * Reads the app data directory, the APK path and the IMEI from SystemInfoUtil2 and passes them
     * to the device. It returns the device's status, and prepareInit treats any nonzero value as
     * an initialization failure.
     */
    private int initDevice() {
        final SystemInfoUtil2 systemInfoUtil = new SystemInfoUtil2(this.context);
        final String dataDir = systemInfoUtil.getDataDir();
        final String apkPath = systemInfoUtil.getApkPath();
        final String imei = systemInfoUtil.getImei();
        return MKeyManager.deviceApi.initDevice(apkPath, dataDir, imei);
    }

    /**
     * Opens an existing container for the asymmetric and PKCS7 factories. It returns -1 for bad
     * parameters, -2 when not initialized, -3 when hashing fails, -4 when no such container is
     * stored and -5 when the device cannot open it. Each failure code also stores a matching
     * ProcessCode result. On success it returns openResult, the SAR_OK code that callers compare
     * against.
     */
    private int validateApplyParams(final String certApplyNO, final String userCN, final String algorithm) {
        // This path uses handle 201, while the signature and symmetric path uses 200.
        final Long handle = 201L;
        Map<String, Object> map=new HashMap<String ,Object>();
        map.put("certApplyNO", certApplyNO);
        map.put("userCN", userCN);
        map.put("algorithm", algorithm);
        // Every value in the map goes through StringUtil.validateParams, and the first failure's
        // code and description are copied into ProcessCode.
        final ResultVo validateParams = StringUtil.validateParams(map);
        if (validateParams.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = validateParams.getResultCode();
            ProcessCode.resultDesc = validateParams.getResultDesc();
            return -1;
        }
        // Parameters are checked before initialization, so bad input reports a data error even on
        // an uninitialized manager.
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return -2;
        }
        final StringBuilder sb = new StringBuilder();
        // The three fields are joined with no separator, so the same inputs always map to the same
        // container. For example, certApplyNO "12" with userCN "3x" and certApplyNO "123" with
        // userCN "x" give the same joined text, "123x" plus the algorithm, and so the same
        // container name.
        final String containerName = hashString(sb.append(certApplyNO).append(userCN).append(algorithm).toString(),null);
        // Returns -3 with UNKNOWN_ERR stored in ProcessCode, so getLastResult reports the failure.
        if (StringUtil.isEmpty(containerName)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return -3;
        }
        // Only containers already recorded in storage under this application are accepted. This
        // helper never creates one, so a certificate has to be issued through a
        // certificate-operation factory first.
        if (!this.storage.containerExists(this.appName, containerName)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return -4;
        }
        // Long is immutable and passed by value, so containerHandle is assigned the 201 given here
        // whatever openContainer does with its argument.
        final int openResult = MKeyManager.deviceApi.openContainer(this.appHandle, containerName, handle);
        if (openResult != SecureResultConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return -5;
        }
        // These two fields are stored only after the open succeeded. The factories then read them
        // when they call setSessionInfo.
        this.containerHandle = handle;
        this.containerName = containerName;
        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        return openResult;
    }

    /**
     * Works like validateApplyParams with the same -1 to -5 codes. The differences: it also
     * validates the signature or symmetric algorithm name, it uses handle 200, and it logs each
     * step.
     */
    private int validateSignParams(final String certApplyNO, final String userCN, final String algorithm, final String specificAlg) {
        final Long handle = 200L;
        final Map<String, Object> stringObjectMap = new HashMap<String ,Object>();
        stringObjectMap.put("certApplyNO", certApplyNO);
        stringObjectMap.put("userCN", userCN);
        stringObjectMap.put("algorithm", algorithm);
        // The extra parameter is validated under "symAlg" when algorithmType is "symmetric" and
        // under "signAlg" otherwise. Its name then reaches StringUtil.validateParams.
        if (this.algorithmType.equals("symmetric")) {
            stringObjectMap.put("symAlg", specificAlg);
        }
        else {
            stringObjectMap.put("signAlg", specificAlg);
        }
        final ResultVo validateParams = StringUtil.validateParams(stringObjectMap);
        if (validateParams.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = validateParams.getResultCode();
            ProcessCode.resultDesc = validateParams.getResultDesc();
            return -1;
        }
        LogHelper.error("获取签名类实例", "校验参数通过");
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return -2;
        }
        LogHelper.error("获取签名类实例","初始化通过");
        LogHelper.error("获取签名类实例"+"certApplyNO:",certApplyNO+"初始化通过");
        LogHelper.error("获取签名类实例"+"userCN:",userCN+"初始化通过");
        LogHelper.error("获取签名类实例"+"algorithm:",algorithm+"初始化通过");
        final StringBuilder sb = new StringBuilder();
        // Only certApplyNO, userCN and algorithm go into the name, never signAlg or symAlg. A
        // signature session and a symmetric session for the same certificate therefore open the
        // same container.
        String containerName = sb.append(certApplyNO).append(userCN).append(algorithm).toString();
        LogHelper.error("获取签名类实例","容器名摘要之前的值"+containerName);
        containerName = hashString(containerName,null);
        LogHelper.error("获取签名类实例","做完摘要后的值"+containerName);
        if (StringUtil.isEmpty(containerName)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return -3;
        }
        LogHelper.error("获取签名类实例","应用名"+this.appName);
        if (!this.storage.containerExists(this.appName, containerName)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return -4;
        }
        // The open uses the current appHandle, so it targets the application opened or created
        // during initialize, or the one deleteKey recreated.
        final int openResult = MKeyManager.deviceApi.openContainer(this.appHandle, containerName, handle);
        if (openResult != SecureResultConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return -5;
        }
        // On success the container handle is 200 and the digest becomes containerName. The
        // signature and symmetric factories forward both to their providers.
        this.containerHandle = handle;
        this.containerName = containerName;
        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        LogHelper.error("获取签名类实例","容器句柄---》》》"+handle);
        return openResult;
    }

    /**
     * Returns 0 for every input. Being protected, a subclass may override it.
     */
    protected int checkExtra(final int first, final int second, final int third, final String value) {
        return 0;
    }

    /**
     * Returns an asymmetric service for an existing container, or null with ProcessCode holding
     * the failure. The algorithm family that AlgorithmConstants derives from algorithm selects the
     * RSA, SM2 or THRESHOLD class. Any other family yields null.
     */
    @Override
    public AsymmetricWithoutPin openAsymmetricWithoutPin(final String certApplyNO, final String userCN, final String algorithm) {
        AsymmetricWithoutPin asymmetricWithoutPin = null;
        final int intValue = this.validateApplyParams(certApplyNO, userCN, algorithm);
        LogHelper.error("返回的结果","结果"+intValue);
        // Compares with the SAR_OK code, which is exactly what validateApplyParams returns after a
        // successful open. Its negative codes never match.
        if (intValue == SecureResultConstant.SAR_OK.getResultCode()) {
            final String asyNameByAsyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
            final String rsa = "RSA";
            if(rsa.equals(asyNameByAsyAlgName)){
                RsaAsymmetricWithoutPin rsaAsymmetricService = new RsaAsymmetricWithoutPin();
                // Each service is given the context through init before it is returned, so the
                // caller receives a ready instance.
                rsaAsymmetricService.init(this.context);
                asymmetricWithoutPin = rsaAsymmetricService;
            } else{
                final String sm =AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                if("SM2".equals(sm)){
                    Sm2AsymmetricWithoutPin sm2AsymmetricService = new Sm2AsymmetricWithoutPin();
                    sm2AsymmetricService.init(this.context);
                    asymmetricWithoutPin = sm2AsymmetricService;
                } else {
                    final String th = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                    if("THRESHOLD".equals(th)){
                        ThresholdAsymmetricWithoutPin thresholdAsymmetricService=new ThresholdAsymmetricWithoutPin();
                        thresholdAsymmetricService.init(this.context);
                        asymmetricWithoutPin =thresholdAsymmetricService;
                    }
                }
            }
        }
        // The base-info provider receives the session in the order mKeyId, businessUserName,
        // appName, appHandle, containerName, containerHandle, algorithm. That order differs from
        // the device-info provider's, which the signature factories use.
        if (asymmetricWithoutPin != null) {
            ServiceManager.getDefaultInstance().getBaseInfo().setSessionInfo(this.mKeyId, this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return asymmetricWithoutPin;
    }

    /**
     * Returns a certificate-operation service for issuing or reusing a certificate. It differs
     * from the other factories in that it also accepts a container that does not exist yet. The
     * session details, key length and certFlag go to the cert service for the returned object to
     * use.
     */
    @Override
    public CertOperWithoutPin openCertOperWithoutPin(final String certApplyNO, final String userCN, final String algorithm, final int algKeyLen, final boolean certFlag) {
        LogHelper.error("----------->", "dfsdfsaf");
        CertOperWithoutPin certOperWithoutPin = null;
        LogHelper.error("algorithm", algorithm + "11111");
        LogHelper.error("algKeyLen", algKeyLen + "====>");
        // All three strings must be non-empty and algKeyLen must be 1024, 2048 or 256. Otherwise
        // SAR_IN_DATA_ERR is stored and null returned.
        if (StringUtil.isEmpty(certApplyNO) || StringUtil.isEmpty(userCN) || StringUtil.isEmpty(algorithm) || (algKeyLen != 1024 && algKeyLen != 2048 && algKeyLen != 256)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        LogHelper.error("参数校验通过", algorithm + "11111");
        // Length limits: certApplyNO may have at most 16 characters and userCN at most 128.
        // Exceeding either gives SAR_IN_DATA_LEN_ERR.
        if (certApplyNO.length() > 16 || userCN.length() > 128) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc();
            return null;
        }
        LogHelper.error("------算法------>","结果："+algorithm);
        LogHelper.error("------模长------>","结果："+ String.valueOf(algKeyLen));
        // These checks test the raw algorithm string, not the family name. For example, "RSA" with
        // 256 passes the first check but fails here, and "SM2_1" with 2048 fails in the next
        // check. Algorithm strings other than these three skip the pairing checks altogether.
        if ("RSA".equals(algorithm) && 1024 != algKeyLen && 2048 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (("SM2_1".equals(algorithm) || "THRESHOLD".equals(algorithm)) && 256 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        // Initialization is checked only after all input checks, so an uninitialized manager still
        // reports input errors first.
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // Uses the same joined-and-digested name as validateApplyParams, so a container created
        // here is the one the other factories open later.
        final String sm3Hash = hashString(sb.append(certApplyNO).append(userCN).append(algorithm).toString(),null);
        LogHelper.error("--sm3Hash--containerName------>",sm3Hash);
        if (StringUtil.isEmpty(sm3Hash)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return null;
        }
        final ContainerInfo containerInfo = this.storage.getContainerInfo(this.appName, sm3Hash);
        // A missing record, or one with an empty name, counts as a new certificate. ProcessCode is
        // set to SAR_OK and a service is returned without opening any container.
        if (containerInfo == null || StringUtil.isEmpty(containerInfo.getContainerName())) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            // The family name is looked up again for each comparison. The first of RSA, SM2 and
            // THRESHOLD that matches picks the class.
            if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final RsaCertOperWithoutPin rsaCertOperService = new RsaCertOperWithoutPin();
                certOperWithoutPin = rsaCertOperService;
                rsaCertOperService.init(this.context);
            }
            else if ("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final Sm2CertOperWithoutPin sm2CertOperService = new Sm2CertOperWithoutPin();
                certOperWithoutPin = sm2CertOperService;
                sm2CertOperService.init(this.context);
            }
            else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final ThresholdCertOperWithoutPin thresholdCertOperService = new ThresholdCertOperWithoutPin();
                certOperWithoutPin = thresholdCertOperService;
                thresholdCertOperService.init(this.context);
            }
        }
        else {
            // An existing container is opened with handle 0, and that 0 is the containerHandle
            // passed to setContainerInfo below.
            this.containerHandle = 0L;
            if (MKeyManager.deviceApi.openContainer(this.appHandle, sm3Hash, this.containerHandle) == 0) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final RsaCertOperWithoutPin rsaCertOperService2 = new RsaCertOperWithoutPin();
                    certOperWithoutPin = rsaCertOperService2;
                    rsaCertOperService2.init(this.context);
                }
                else if ("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final Sm2CertOperWithoutPin sm2CertOperService2 = new Sm2CertOperWithoutPin();
                    certOperWithoutPin = sm2CertOperService2;
                    sm2CertOperService2.init(this.context);
                }
                else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final ThresholdCertOperWithoutPin thresholdCertOperService2 = new ThresholdCertOperWithoutPin();
                    certOperWithoutPin = thresholdCertOperService2;
                    thresholdCertOperService2.init(this.context);
                }
            }
            else {
                // When the device cannot open a stored container, null is returned with
                // SAR_UNKNOWN_ERR.
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
        }
        if (certOperWithoutPin != null) {
            // The digest is passed as the container name together with the business fields, the
            // key length and certFlag.
            ServiceManager.getDefaultInstance().getCertService().setContainerInfo(this.mKeyId, this.businessNo, this.businessUserName, certApplyNO, userCN, this.appName, this.appHandle, sm3Hash, this.containerHandle, algorithm, algKeyLen, certFlag);
        }
        return certOperWithoutPin;
    }

    /**
     * Builds a fresh ResultVo from the static ProcessCode fields. It therefore reports the outcome
     * of the most recent call that wrote them, on any instance.
     */
    @Override
    public ResultVo getLastResult() {
        final ResultVo resultVo = new ResultVo();
        resultVo.setResultCode(ProcessCode.resultCode);
        // A null description is replaced with a fixed default text.
        if (ProcessCode.resultDesc == null) {
            resultVo.setResultDesc("成功");
        }
        else {
            resultVo.setResultDesc(ProcessCode.resultDesc);
        }
        return resultVo;
    }

    /**
     * Returns the cert service's user certificate once the PIN passes parameter validation and the
     * manager is initialized. Otherwise it returns null with the failure in ProcessCode. The PIN
     * is not checked against the device here.
     */
    public UserCert getUserCert(final String pin) {
        UserCert userCert = null;
        final Map<String, Object> stringObjectMap = new HashMap<String ,Object>();
        stringObjectMap.put("pin", pin);
        final ResultVo validateParams = StringUtil.validateParams(stringObjectMap);
        // Success leaves ProcessCode untouched, so getLastResult may still show an earlier call's
        // outcome after a successful getUserCert.
        final int resultCode = validateParams.getResultCode();
        if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = validateParams.getResultCode();
            ProcessCode.resultDesc = validateParams.getResultDesc();
        }
        else if (MKeyManager.initialized) {
            userCert = ServiceManager.getDefaultInstance().getCertService().getUserCert();
            hashString(pin,null);
        }
        else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
        }
        return userCert;
    }

    /**
     * Returns a signature service bound to the opened container. The family comes from signAlg
     * through getAsyNameBySignAlgName, not from algorithm. SM2 is tested first, then RSA, then
     * THRESHOLD.
     */
    @Override
    public SignatureWithoutPin openSignatureWithoutPin(final String certApplyNO, final String userCN, final String algorithm, final String signAlg) {
        // Assigned before validation so that validateSignParams checks the extra argument as
        // "signAlg".
        this.algorithmType = "signature";
        SignatureWithoutPin signatureWithoutPin = null;
        final int validateSignParams = this.validateSignParams(certApplyNO, userCN, algorithm, signAlg);
        LogHelper.error("结果码","结果码"+validateSignParams);
        if (validateSignParams == SecureResultConstant.SAR_OK.getResultCode()) {
            final String asyNameBySignAlgName = AlgorithmConstants.getAsyNameBySignAlgName(signAlg);
            final String sm2 = "SM2";

            if(sm2.equals(asyNameBySignAlgName)){
                final Sm2SignatureWithoutPin sm2SignatureService = new Sm2SignatureWithoutPin();
                sm2SignatureService.init(this.context);
                signatureWithoutPin = sm2SignatureService;
            } else {
                final String rsa = "RSA";
                if (rsa.equals(AlgorithmConstants.getAsyNameBySignAlgName(signAlg))) {
                    final RsaSignatureWithoutPin rsaSignatureService = new RsaSignatureWithoutPin();
                    rsaSignatureService.init(this.context);
                    signatureWithoutPin = rsaSignatureService;
                } else {
                    final String th = AlgorithmConstants.getAsyNameBySignAlgName(signAlg);
                    if("THRESHOLD".equals(th)){
                        ThresholdSignatureWithoutPin thresholdSignatureService1=new ThresholdSignatureWithoutPin();
                        thresholdSignatureService1.init(this.context);
                        signatureWithoutPin =thresholdSignatureService1;
                    }
                }
            }
        }
        if (signatureWithoutPin != null) {
            // The device-info provider takes appName before businessUserName, the reverse of the
            // base-info call in the asymmetric factories. It also receives signAlg.
            ServiceManager.getDefaultInstance().getDeviceInfoProvider().setSessionInfo(this.mKeyId, this.appName, this.businessUserName, this.appHandle, this.containerName, this.containerHandle, algorithm, signAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return signatureWithoutPin;
    }


    /**
     * Marks the device flag, checks device and application status, and then creates the
     * application when initType is -1 or opens it otherwise. If the status check fails, its
     * callback has already run and nothing more happens.
     */
    protected void initByStatus(final int mKeyStatus, final int appStatus, final int initType, final InitializeCallBack initializeCallBack) {
        // The flag is written before any status check, so it is stored even when the device turns
        // out to be locked or revoked.
        this.storage.updateMKeyFlag(this.mKeyId, 1);
        if (this.checkMKeyStatus(mKeyStatus, appStatus, initializeCallBack)) {
            // -1 means the application does not exist yet and has to be created
            if (initType == -1) {
                this.createApp(initializeCallBack);
            }
            else {
                this.openApp(initializeCallBack);
            }
        }
    }

    /**
     * Replaces the context used by later init calls and refreshes pinManager. The other providers
     * fetched by the constructor stay as they were.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
        this.pinManager = ServiceManager.getDefaultInstance().getPinManager();
    }

    /**
     * Creates the device application under appName. Its initial PIN is the hashString digest of
     * ParamConstant.MKeyDefultPin, and the retry limit comes from configuration. On success it
     * stores a fresh application record and marks the manager initialized.
     */
    protected void createApp(final InitializeCallBack initializeCallBack) {
        // The retry limit is held as text, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException before the device is called.
        final String pin_retry_times = ConstantPartOfConfig.pin_retry_times;
        final String hashString = hashString(ParamConstant.MKeyDefultPin,MKeyManager.defaultHandle);
        if (MKeyManager.deviceApi.createApplication(this.appName, hashString, Integer.valueOf(pin_retry_times).intValue(), 16, this.appHandle) == SecureResultConstant.SAR_OK.getResultCode()) {
            // The new record starts with status 0 (normal), not uploaded and no PIN set. changePin
            // later sets the PIN flag through updatePinSet.
            final AppInfo appInfo = new AppInfo();
            appInfo.setAppName(this.appName);
            appInfo.setAppStatus(0);
            appInfo.setAppIsUpload(0);
            appInfo.setBusinessUserName(this.businessUserName);
            appInfo.setBusinessNo(this.businessNo);
            appInfo.setIsPinSet(0);
            this.storage.saveAppInfo(appInfo);
            // Marked initialized before the callback runs, so a callback that immediately calls a
            // factory finds the manager ready.
            this.markInitialized();
            final ResultVo resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            initializeCallBack.initializeCallBack(resultVo);
        }
        else {
            // On failure the callback receives SAR_NOT_INITIALIZE, and initialized keeps its
            // earlier value.
            final ResultVo resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            initializeCallBack.initializeCallBack(resultVo);
        }
    }

    /**
     * Stores the handle and pushes the same value to the base-info, cert, config, handshake and
     * device-info providers, so later sessions from any of them use it. deleteKey calls this after
     * recreating the application.
     */
    @Override
    public void setAppHandle(Long appHandle) {
        this.appHandle = appHandle;
        final SessionProvider instance=ServiceManager.getDefaultInstance();
        instance.getBaseInfo().setAppHandle(appHandle);
        instance.getCertService().setAppHandle(appHandle);
        instance.getConfigLoader().setAppHandle(appHandle);
        instance.getHandshakeProvider().setAppHandle(appHandle);
        instance.getDeviceInfoProvider().setAppHandle(appHandle);
    }

    /**
     * Runs the full initialization. The callback receives exactly one result from whichever step
     * ends the flow: prepareInit, checkMKeyStatus, createApp or openApp.
     */
    @Override
    public void initialize(final String businessUserName, final String businessNo, final String appToken, final InitializeCallBack initializeCallBack) {
        // The business fields are kept even when validation later fails, so createApp and
        // deleteKey store whatever was passed last.
        this.businessNo = businessNo;
        this.businessUserName = businessUserName;
        int prepareInit;
        prepareInit = this.prepareInit(businessUserName, businessNo, appToken, initializeCallBack);
        // -2 means prepareInit has already reported the failure through the callback, so nothing
        // else may run.
        if (prepareInit == -2) {
            return;
        }
        // The same prepareInit value serves as both application status and initType. The device
        // status is read again from storage, which prepareInit may just have written. Example: for
        // a new device prepareInit returns -1, so the status check sees application status -1 and
        // initByStatus then calls createApp.
        this.initByStatus(this.storage.getMKeyInfo().getmKeyStatus(), prepareInit, prepareInit, initializeCallBack);
    }

    /**
     * Persists both statuses and then decides whether initialization may go on. It returns false
     * after sending a callback for a locked device, a revoked device, or a stopped or cancelled
     * application. Every other combination returns true without a callback.
     */
    boolean checkMKeyStatus(final int mKeyStatus, final int appStatus, final InitializeCallBack initializeCallBack) {
        final ResultVo mkeyStatusResult = new ResultVo();
        LogHelper.error("---Mkey初始化--判断软密码、应用状态--->>","软密码设备状态"+mKeyStatus+"应用状态："+appStatus);
        // The statuses are written before the checks, including -1 for an application that is
        // about to be created.
        this.storage.updateMKeyStatus(this.mKeyId, mKeyStatus);
        this.storage.updateAppStatus(this.appName, appStatus);
        boolean passed = false;
        switch (mKeyStatus) {
            // Device status 1 (locked) stops initialization with SAR_MKEY_LOCKED and changes
            // nothing else.
            case 1: {
                mkeyStatusResult.setResultCode(ResultCodeConstant.SAR_MKEY_LOCKED.getResultCode());
                mkeyStatusResult.setResultDesc(ResultCodeConstant.SAR_MKEY_LOCKED.getResultDesc());
                initializeCallBack.initializeCallBack(mkeyStatusResult);
                return passed;
            }
            // Device status 2 (revoked) clears all stored records, deletes device applications,
            // and reports SAR_MKEY_REVOKED.
            case 2: {
                this.storage.clearAll();
                // The enumeration fills at most 50 names. Deletion stops at the first empty entry,
                // so names after a gap, or beyond 50, are not removed.
                final String[] array = new String[50];
                MKeyManager.deviceApi.enumApplications(array);
                for (int i = 0; i < 50; ++i) {
                    final String application = array[i];
                    if (StringUtil.isEmpty(application)) {
                        break;
                    }
                    MKeyManager.deviceApi.deleteApplication(application);
                }
                mkeyStatusResult.setResultCode(ResultCodeConstant.SAR_MKEY_REVOKED.getResultCode());
                mkeyStatusResult.setResultDesc(ResultCodeConstant.SAR_MKEY_REVOKED.getResultDesc());
                initializeCallBack.initializeCallBack(mkeyStatusResult);
                return passed;
            }
            // With device status 0 (normal), application status 1 or 2 stops initialization. Any
            // other application status falls through to success.
            case 0: {
                switch (appStatus) {
                    case 1: {
                        mkeyStatusResult.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultCode());
                        mkeyStatusResult.setResultDesc(ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultDesc());
                        initializeCallBack.initializeCallBack(mkeyStatusResult);
                        return passed;
                    }
                    case 2: {
                        // A cancelled application loses its stored record, its container records
                        // and its device application before SAR_APPLICATION_NAME_CANLL is
                        // reported.
                        this.storage.deleteAppInfo(this.appName);
                        this.storage.deleteContainers(this.appName);
                        MKeyManager.deviceApi.deleteApplication(this.appName);
                        mkeyStatusResult.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultCode());
                        mkeyStatusResult.setResultDesc(ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultDesc());
                        initializeCallBack.initializeCallBack(mkeyStatusResult);
                        return passed;
                    }
                }
                break;
            }
        }
        // Reached for a normal device with application status 0 or -1, and for any device status
        // other than 0, 1 and 2.
        passed =true;
        return passed;
    }

    /**
     * Changes the application PIN through pinManager and returns true only when it reports SAR_OK.
     * Both PINs must pass parameter validation, the manager must be initialized, and at least one
     * container must be stored. Otherwise the matching failure is written to ProcessCode.
     */
    @Override
    public boolean changePin(final String oldPin, final String newPin) {
        boolean changed = false;
        final Map<String, Object> stringObjectMap = new HashMap<String ,Object>();
        // Both PINs are validated under the same "pin" key. The new PIN is checked only if the old
        // one passed, and whichever failure comes first is reported.
        stringObjectMap.put("pin", oldPin);
        ResultVo validateParams = StringUtil.validateParams(stringObjectMap);
        if (validateParams.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            stringObjectMap.put("pin", newPin);
            validateParams = StringUtil.validateParams(stringObjectMap);
        }
        final int resultCode = validateParams.getResultCode();
        if (resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
            ProcessCode.resultCode = validateParams.getResultCode();
            ProcessCode.resultDesc = validateParams.getResultDesc();
        }
        else if (MKeyManager.initialized) {
            // The default is "SM2_1" with an empty container name. The first stored container that
            // has a threshold number switches the call to "THRESHOLD" and supplies that
            // container's name and number.
            String algorithm = "SM2_1";
            final List<ContainerInfo> containers = this.storage.getContainerInfos(this.appName);
            String containerName = "";
            String thresholdNo = "";
            if (containers != null && containers.size() > 0) {
                for (int i = 0; i < containers.size(); ++i) {
                    final ContainerInfo containerInfo = containers.get(i);
                    // thresholdNo is reassigned on every pass, so when no container has one it
                    // ends with the last container's empty value.
                    thresholdNo = containerInfo.getThresholdNo();
                    if (!StringUtil.isEmpty(thresholdNo)) {
                        algorithm = "THRESHOLD";
                        containerName = containerInfo.getContainerName();
                        break;
                    }
                }
                // The appName and appHandle from initialization identify the application whose PIN
                // is changed.
                final PinResultVo pinResult = this.pinManager.modifyPin(this.appName, this.appHandle, containerName, algorithm, thresholdNo, oldPin, newPin);
                // The PIN-set flag is updated only on success. The result code and description are
                // copied into ProcessCode in both cases.
                if (pinResult.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    LogHelper.error("------修改pin结果----->>","修改结果"+ (this.storage.updatePinSet(this.appName)));
                    changed = true;
                }
                ProcessCode.resultCode = pinResult.getResultCode();
                ProcessCode.resultDesc = pinResult.getResultDesc();
            }
            else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            }
        }
        else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
        }
        return changed;
    }

    /**
     * Returns -2 after reporting a failure through the callback. It returns -1 when the
     * application must be created, that is for a new device record or when no application record
     * exists. Otherwise it returns the stored application status, with a stored -1 turned into 0.
     * Example: a stored status of 1 returns 1, which checkMKeyStatus reports as a stopped
     * application.
     */
    public int prepareInit(final String businessUserName, final String businessNo, final String appToken, final InitializeCallBack initializeCallBack) {
        final ResultVo resultVoError = new ResultVo();
        final HashMap<String, Object> stringObjectMap = new HashMap<String,Object>();
        stringObjectMap.put("businessUserName", businessUserName);
        stringObjectMap.put("businessNO", businessNo);
        stringObjectMap.put("appToken", appToken);
        // businessUserName, businessNO and appToken are all validated. appToken is not used after
        // this check.
        final ResultVo validateParams = StringUtil.validateParams(stringObjectMap);
        if (validateParams.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            initializeCallBack.initializeCallBack(validateParams);
            return -2;
        }
        LogHelper.error("---初始化接口基础流程--->>","参数校验成功");
        this.businessUserName = businessUserName;
        boolean deviceExistFlag=true;
        final MKeyInfo mKeyInfoStored = this.storage.getMKeyInfo();

        // With no stored device record, a new id is generated and saved, and the flag is cleared
        // so the method returns -1 and the application gets created.
        if (mKeyInfoStored == null) {
            // A random UUID with its four hyphens removed leaves 32 hex characters. For example,
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
            this.mKeyId = UUID.randomUUID().toString().replaceAll("-", "");
            final MKeyInfo mKeyInfo = new MKeyInfo();
            mKeyInfo.setmKeyId(this.mKeyId);
            // Only a save result of -1 counts as a failure. It is reported as SAR_IN_DATA_ERR.
            if (this.storage.saveMKeyInfo(mKeyInfo) == -1) {
                resultVoError.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                resultVoError.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                initializeCallBack.initializeCallBack(resultVoError);
                return -2;
            }
            LogHelper.error("---初始化接口基础流程--->>","软密码设备不存在，生成成功，ID为："+ this.mKeyId);
            deviceExistFlag = false;
        }
        else {
            this.mKeyId = mKeyInfoStored.getmKeyId();
            LogHelper.error("---初始化接口基础流程--->>","软密码设备存在，ID为："+this.mKeyId);
        }
        // The device is initialized on every call, for new and existing records alike, before any
        // digest is computed.
        if (this.initDevice() != 0) {
            resultVoError.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            resultVoError.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            initializeCallBack.initializeCallBack(resultVoError);
            return -2;
        }
        // The application name is a digest of the business user name, so each business user has
        // one application. A failed digest stops initialization with SAR_NOT_INITIALIZE.
        this.appName = hashString(businessUserName,null);
        LogHelper.error("---初始化接口基础流程--->>","businessUserName:"+businessUserName+"---应用名为："+this.appName);
        if(this.appName == null) {
            resultVoError.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            resultVoError.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            initializeCallBack.initializeCallBack(resultVoError);
            return -2;
        }
        final AppInfo appInfo = this.storage.getAppInfo(this.appName);
        // -1 asks the caller to create the application
        if (deviceExistFlag && appInfo != null) {
            // A stored status of -1 becomes 0, so initByStatus opens the existing application
            // instead of creating one.
            final int appStatus = appInfo.getAppStatus();
            if (appStatus != -1) {
                return appStatus;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Same flow as openAsymmetricWithoutPin: validate, open the container, then dispatch on the
     * RSA, SM2 or THRESHOLD family. It returns the V2 implementation classes instead.
     */
    @Override
    public AsymmetricWithoutPin openAsymmetricWithoutPinV2(final String certApplyNO, final String userCN, final String algorithm) {
        AsymmetricWithoutPin asymmetricWithoutPin;
        asymmetricWithoutPin=null;
        if (this.validateApplyParams(certApplyNO, userCN, algorithm) == SecureResultConstant.SAR_OK.getResultCode()) {
            final String asyNameByAsyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
            final String rsa = "RSA";
            if(rsa.equals(asyNameByAsyAlgName)){
                RsaAsymmetricWithoutPinV2 rsaAsymmetricService2 = new RsaAsymmetricWithoutPinV2();
                rsaAsymmetricService2.init(this.context);
                asymmetricWithoutPin = rsaAsymmetricService2;
            } else {
                String asyNameByAsyAlgName2 = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                if("SM2".equals(asyNameByAsyAlgName2)){
                    Sm2AsymmetricWithoutPinV2 sm2AsymmetricService2=new Sm2AsymmetricWithoutPinV2();
                    sm2AsymmetricService2.init(this.context);
                    asymmetricWithoutPin = sm2AsymmetricService2;
                } else {
                    asyNameByAsyAlgName2 = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                    if("THRESHOLD".equals(asyNameByAsyAlgName2)){
                        ThresholdAsymmetricWithoutPinV2 thresholdAsymmetricService2=new ThresholdAsymmetricWithoutPinV2();
                        thresholdAsymmetricService2.init(this.context);
                        asymmetricWithoutPin = thresholdAsymmetricService2;
                    }
                }
            }
        }
        if (asymmetricWithoutPin != null) {
            ServiceManager.getDefaultInstance().getBaseInfo().setSessionInfo(this.mKeyId, this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return asymmetricWithoutPin;
    }

    /**
     * Follows openCertOperWithoutPin's input checks and limits. It differs in three ways: it sets
     * defaultHandle, it counts only a missing record as a new certificate, and it opens an
     * existing container with handle 200. It returns the V2 implementation classes.
     */
    @Override
    public CertOperWithoutPin openCertOperWithoutPinV2(final String certApplyNO, final String userCN, final String algorithm, final int algKeyLen, final boolean certFlag) {
        CertOperWithoutPin certOperWithoutPin = null;
        if (StringUtil.isEmpty(certApplyNO) || StringUtil.isEmpty(userCN) || StringUtil.isEmpty(algorithm) || (algKeyLen != 1024 && algKeyLen != 2048 && algKeyLen != 256)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (certApplyNO.length() > 16 || userCN.length() > 128) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc();
            return null;
        }
        LogHelper.error("------算法------>","结果："+algorithm);
        LogHelper.error("------模长------>","结果："+ String.valueOf(algKeyLen));
        if ("RSA".equals(algorithm) && 1024 != algKeyLen && 2048 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (("SM2_1".equals(algorithm) || "THRESHOLD".equals(algorithm)) && 256 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }
        final String containerName = new StringBuilder().append(certApplyNO).append(userCN).append(algorithm).toString();
        // This is the only assignment of defaultHandle shown. The PKCS7 factories read it, so they
        // receive 200 only after this method has run once.
        MKeyManager.defaultHandle=200L;
        final String hashString = hashString(containerName,null);
        if (StringUtil.isEmpty(hashString)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return null;
        }
        // A stored record with an empty container name still counts as existing here, and the code
        // tries to open its container.
        if (this.storage.getContainerInfo(this.appName, hashString) == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            LogHelper.error("----------algorithm----------->", "algorithm的值" + algorithm);
            if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final RsaCertOperWithoutPinV2 rsaCertOperService = new RsaCertOperWithoutPinV2();
                certOperWithoutPin = rsaCertOperService;
                rsaCertOperService.init(this.context);
            } else if ("SM2".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                LogHelper.error("----------进入sm2方法--------------->","进入SM2方法");
                final Sm2CertOperWithoutPinV2 sm2CertOperService = new Sm2CertOperWithoutPinV2();
                certOperWithoutPin = sm2CertOperService;
                sm2CertOperService.init(this.context);
            } else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final ThresholdCertOperWithoutPinV2 thresholdCertOperService = new ThresholdCertOperWithoutPinV2();
                certOperWithoutPin = thresholdCertOperService;
                thresholdCertOperService.init(this.context);
            }
        } else {
            // For an existing container, handle 200 is the value later forwarded to
            // setContainerInfo.
            this.containerHandle=200L;
            if (MKeyManager.deviceApi.openContainer(this.appHandle, hashString, this.containerHandle) == 0) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final RsaCertOperWithoutPinV2 rsaCertOperService2 = new RsaCertOperWithoutPinV2();
                    certOperWithoutPin = rsaCertOperService2;
                    rsaCertOperService2.init(this.context);
                } else if ("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final Sm2CertOperWithoutPinV2 sm2CertOperService2 = new Sm2CertOperWithoutPinV2();
                    certOperWithoutPin = sm2CertOperService2;
                    sm2CertOperService2.init(this.context);
                } else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final ThresholdCertOperWithoutPinV2 thresholdCertOperService2 = new ThresholdCertOperWithoutPinV2();
                    certOperWithoutPin = thresholdCertOperService2;
                    thresholdCertOperService2.init(this.context);
                }
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
        }
        if (certOperWithoutPin != null) {
            ServiceManager.getDefaultInstance().getCertService().setContainerInfo(this.mKeyId, this.businessNo, this.businessUserName, certApplyNO, userCN, this.appName, this.appHandle, hashString, this.containerHandle, algorithm, algKeyLen, certFlag);
        }
        return certOperWithoutPin;
    }

    /**
     * Same flow as openSignatureWithoutPin, with signAlg choosing SM2, RSA or THRESHOLD. It
     * returns the V2 implementation classes.
     */
    @Override
    public SignatureWithoutPin openSignatureWithoutPinV2(final String certApplyNO, final String userCN, final String algorithm, final String signAlg) {
        this.algorithmType = "signature";
        final int validateSignParams = this.validateSignParams(certApplyNO, userCN, algorithm, signAlg);
        LogHelper.error("结果码","结果码"+validateSignParams);
        SignatureWithoutPin signatureWithoutPin = null;
        if (validateSignParams == SecureResultConstant.SAR_OK.getResultCode()) {
            if ("SM2".equals(AlgorithmConstants.getAsyNameBySignAlgName(signAlg))) {
                final Sm2SignatureWithoutPinV2 sm2SignatureService2 = new Sm2SignatureWithoutPinV2();
                signatureWithoutPin = sm2SignatureService2;
                sm2SignatureService2.init(this.context);
            }
            else if ("RSA".equals(AlgorithmConstants.getAsyNameBySignAlgName(signAlg))) {
                final RsaSignatureWithoutPinV2 rsaSignatureService2 = new RsaSignatureWithoutPinV2();
                signatureWithoutPin = rsaSignatureService2;
                rsaSignatureService2.init(this.context);
            }
            else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameBySignAlgName(signAlg))) {
                final ThresholdSignatureWithoutPinV2 thresholdSignatureService2 = new ThresholdSignatureWithoutPinV2();
                signatureWithoutPin = thresholdSignatureService2;
                thresholdSignatureService2.init(this.context);
            }
        }
        if (signatureWithoutPin != null) {
            ServiceManager.getDefaultInstance().getDeviceInfoProvider().setSessionInfo(this.mKeyId, this.appName, this.businessUserName, this.appHandle, this.containerName, this.containerHandle, algorithm, signAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return signatureWithoutPin;
    }

    /**
     * Returns the version string from ConstantPartOfConfig without touching the device, so it
     * works before initialization.
     */
    @Override
    public String getSdkVersion() {
        return ConstantPartOfConfig.sdk_version;
    }

    /**
     * Opens the existing application under appName with appHandle. On success it marks the manager
     * initialized and sends SAR_OK to the callback. On failure it sends SAR_NOT_INITIALIZE. The
     * return value repeats the outcome, and initByStatus does not read it.
     */
    protected boolean openApp(final InitializeCallBack initializeCallBack) {
        boolean opened = false;
        LogHelper.error("-----打开应用---->>","入参:---appName:"+ appName+"----appHandle:"+appHandle);
        final int openResult = MKeyManager.deviceApi.openApplication(this.appName, this.appHandle);
        LogHelper.error("-----打开应用---->>","结果:---openResult:"+openResult);
        LogHelper.error("-----打开应用---->>","结果:----appHandle:"+appHandle);
        if (openResult == SecureResultConstant.SAR_OK.getResultCode()) {
            // markInitialized runs before the callback, as in createApp, so the caller may use
            // factories from inside the callback.
            this.markInitialized();
            final ResultVo resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            initializeCallBack.initializeCallBack(resultVo);
            opened = true;
        }
        else {
            final ResultVo resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            initializeCallBack.initializeCallBack(resultVo);
        }
        return opened;
    }

    /**
     * Same flow as openAsymmetricWithoutPin, dispatching on the RSA, SM2 or THRESHOLD family. It
     * returns the with-PIN implementation classes.
     */
    @Override
    public AsymmetricWithPin openAsymmetricWithPin(final String certApplyNO, final String userCN, final String algorithm) {
        AsymmetricWithPin asymmetricWithPin;
        asymmetricWithPin=null;
        if (this.validateApplyParams(certApplyNO, userCN, algorithm) == SecureResultConstant.SAR_OK.getResultCode()) {
            final String asyNameByAsyAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
            final String rsa = "RSA";
            if(rsa.equals(asyNameByAsyAlgName)){
                RsaAsymmetricWithPin rsaAsymmetricService1 = new RsaAsymmetricWithPin();
                rsaAsymmetricService1.init(this.context);
                asymmetricWithPin = rsaAsymmetricService1;
            } else {
                String asyNameByAsyAlgName2 = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                if("SM2".equals(asyNameByAsyAlgName2)){
                    Sm2AsymmetricWithPin sm2AsymmetricService1=new Sm2AsymmetricWithPin();
                    sm2AsymmetricService1.init(this.context);
                    asymmetricWithPin = sm2AsymmetricService1;
                } else {
                    asyNameByAsyAlgName2 = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
                    if("THRESHOLD".equals(asyNameByAsyAlgName2)){
                        ThresholdAsymmetricWithPin thresholdAsymmetricService1=new ThresholdAsymmetricWithPin();
                        thresholdAsymmetricService1.init(this.context);
                        asymmetricWithPin =thresholdAsymmetricService1;
                    }
                }
            }
        }

        if (asymmetricWithPin != null) {
            ServiceManager.getDefaultInstance().getBaseInfo().setSessionInfo(this.mKeyId, this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return asymmetricWithPin;
    }

    /**
     * Uses openCertOperWithoutPin's input checks, limits and existence rule. It opens an existing
     * container with handle 214 and returns the with-PIN certificate-operation classes.
     */
    @Override
    public CertOperWithPin openCertOperWithPin(final String certApplyNO, final String userCN, final String algorithm, final int algKeyLen, final boolean certFlag) {
        CertOperWithPin certOperWithPin = null;
        if (StringUtil.isEmpty(certApplyNO) || StringUtil.isEmpty(userCN) || StringUtil.isEmpty(algorithm) || (algKeyLen != 1024 && algKeyLen != 2048 && algKeyLen != 256)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (certApplyNO.length() > 16 || userCN.length() > 128) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultDesc();
            return null;
        }
        LogHelper.error("------算法------>","结果："+algorithm);
        LogHelper.error("------模长------>","结果："+ String.valueOf(algKeyLen));
        if ("RSA".equals(algorithm) && 1024 != algKeyLen && 2048 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (("SM2_1".equals(algorithm) || "THRESHOLD".equals(algorithm)) && 256 != algKeyLen) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
            return null;
        }
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        final String hashString = hashString(sb.append(certApplyNO).append(userCN).append(algorithm).toString(),null);
        if (StringUtil.isEmpty(hashString)) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            return null;
        }
        final ContainerInfo containerInfo = this.storage.getContainerInfo(this.appName, hashString);
        if (containerInfo == null || StringUtil.isEmpty(containerInfo.getContainerName())) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final RsaCertOperWithPin rsaCertOperService = new RsaCertOperWithPin();
                certOperWithPin = rsaCertOperService;
                rsaCertOperService.init(this.context);
            } else if ("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final Sm2CertOperWithPin sm2CertOperService = new Sm2CertOperWithPin();
                certOperWithPin = sm2CertOperService;
                sm2CertOperService.init(this.context);
            } else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                final ThresholdCertOperWithPin thresholdCertOperService = new ThresholdCertOperWithPin();
                certOperWithPin = thresholdCertOperService;
                thresholdCertOperService.init(this.context);
            }
        } else {
            // 214 is the containerHandle passed to setContainerInfo when a stored container is
            // reused.
            this.containerHandle = 214L;
            if (MKeyManager.deviceApi.openContainer(this.appHandle, hashString, this.containerHandle) == 0) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                if ("RSA".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final RsaCertOperWithPin rsaCertOperService2 = new RsaCertOperWithPin();
                    certOperWithPin = rsaCertOperService2;
                    rsaCertOperService2.init(this.context);
                } else if ("SM2".contains(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final Sm2CertOperWithPin sm2CertOperService2 = new Sm2CertOperWithPin();
                    certOperWithPin = sm2CertOperService2;
                    sm2CertOperService2.init(this.context);
                } else if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
                    final ThresholdCertOperWithPin thresholdCertOperService2 = new ThresholdCertOperWithPin();
                    certOperWithPin = thresholdCertOperService2;
                    thresholdCertOperService2.init(this.context);
                }
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
        }
        if (certOperWithPin != null) {
            ServiceManager.getDefaultInstance().getCertService().setContainerInfo(this.mKeyId, this.businessNo, this.businessUserName, certApplyNO, userCN, this.appName, this.appHandle, hashString, this.containerHandle, algorithm, algKeyLen, certFlag);
        }
        return certOperWithPin;
    }

    /**
     * Same flow as openSignatureWithoutPin, with signAlg choosing SM2, RSA or THRESHOLD. It
     * returns the with-PIN signature classes.
     */
    @Override
    public SignatureWithPin openSignatureWithPin(final String certApplyNO, final String userCN, final String algorithm, final String signAlg) {
        this.algorithmType = "signature";
        SignatureWithPin signatureWithPin=null;
        final int validateSignParams=this.validateSignParams(certApplyNO, userCN, algorithm, signAlg);
        if (validateSignParams == SecureResultConstant.SAR_OK.getResultCode()) {
            String asyNameBySignAlgName=AlgorithmConstants.getAsyNameBySignAlgName(signAlg);
            final String sm2 = "SM2";
            if(sm2.equals(asyNameBySignAlgName)){
                Sm2SignatureWithPin sm2SignatureService1=new Sm2SignatureWithPin();
                sm2SignatureService1.init(this.context);
                signatureWithPin = sm2SignatureService1;
            } else {
                asyNameBySignAlgName=AlgorithmConstants.getAsyNameBySignAlgName(signAlg);
                final String rsa = "RSA";
                if(rsa.equals(asyNameBySignAlgName)){
                    RsaSignatureWithPin rsaSignatureService1 = new RsaSignatureWithPin();
                    rsaSignatureService1.init(this.context);
                    signatureWithPin = rsaSignatureService1;
                } else {
                    asyNameBySignAlgName=AlgorithmConstants.getAsyNameBySignAlgName(signAlg);
                    final String th = "THRESHOLD";
                    if(th.equals(asyNameBySignAlgName)){
                        ThresholdSignatureWithPin thresholdSignatureService1=new ThresholdSignatureWithPin();
                        thresholdSignatureService1.init(this.context);
                        signatureWithPin = thresholdSignatureService1;
                    }
                }
            }
        }
        if (signatureWithPin != null) {
            ServiceManager.getDefaultInstance().getDeviceInfoProvider().setSessionInfo(this.mKeyId, this.appName, this.businessUserName, this.appHandle, this.containerName, this.containerHandle, algorithm, signAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return signatureWithPin;
    }

    /**
     * Deletes the application's keys by removing the device application, its container records and
     * its application record. It then recreates an empty application with the default PIN under
     * handle 310. The steps run in order, and the first failure stops the sequence with
     * SAR_UNKNOWN_ERR and returns false.
     */
    @Override
    public boolean deleteKey() {
        boolean deleted = false;
        if (!MKeyManager.initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
        }
        else {
            LogHelper.error("---------删除密钥--------->>","初始化通过");
            // The device application is deleted first. A later failure in either storage delete
            // leaves the device without the application while the records remain.
            final int deleteResult = MKeyManager.deviceApi.deleteApplication(this.appName);
            LogHelper.error("---------删除密钥--------->>","skf删除应用"+deleteResult);
            if (deleteResult != SecureResultConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
            else if (this.storage.deleteContainers(this.appName) < 0) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
            else if (this.storage.deleteAppInfo(this.appName) < 0) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
            }
            else {
                // The recreated application gets handle 310. Once creation succeeds, setAppHandle
                // pushes that handle to this instance and to all five providers.
                final Long newAppHandle = 310L;
                // The recreated application starts with the same hashed default PIN as createApp.
                // The new record marks the PIN as not set, so the user's earlier PIN no longer
                // applies.
                final String hashString = hashString(ParamConstant.MKeyDefultPin,MKeyManager.defaultHandle);
                // A non-numeric retry setting makes parseInt throw NumberFormatException after the
                // old application has already been deleted.
                final int retryTimes = Integer.parseInt(ConstantPartOfConfig.pin_retry_times);
                final int createResult = MKeyManager.deviceApi.createApplication(this.appName, hashString, retryTimes, 16, newAppHandle);
                LogHelper.error("---------删除密钥--------->>","创建应用"+createResult);
                if (createResult == SecureResultConstant.SAR_OK.getResultCode()) {
                    this.setAppHandle(newAppHandle);
                    final AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(this.appName);
                    appInfo.setAppStatus(0);
                    appInfo.setAppIsUpload(0);
                    appInfo.setBusinessUserName(this.businessUserName);
                    appInfo.setBusinessNo(this.businessNo);
                    appInfo.setIsPinSet(0);
                    this.storage.saveAppInfo(appInfo);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    deleted = true;
                }
                else {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc();
                }
            }
        }
        return deleted;
    }

    /**
     * Returns a PKCS7 service for an existing container. A THRESHOLD family is rejected with
     * SAR_NOT_SUPPORT_YET_ERR before any other check, including initialization. All other families
     * share the single basic implementation.
     */
    @Override
    public PKCS7WithoutPin openPkcs7WithoutPin(final String certApplyNO, final String userCN, final String algorithm) {
        PKCS7WithoutPin pkcs7WithoutPin = null;

        if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        // The container is opened through validateApplyParams, so the session handed to the
        // provider uses handle 201.
        if (this.validateApplyParams(certApplyNO, userCN, algorithm) == SecureResultConstant.SAR_OK.getResultCode()) {
            final BasicPKCS7WithoutPin pkcs7Service1 = new BasicPKCS7WithoutPin();
            pkcs7WithoutPin = pkcs7Service1;
            pkcs7Service1.init(this.context);
        }

        if (pkcs7WithoutPin != null) {
            // The handshake provider receives appName, appHandle, algorithm, the container details
            // and businessUserName, plus the static defaultHandle, which is null until
            // openCertOperWithoutPinV2 has run.
            ServiceManager.getDefaultInstance().getHandshakeProvider().setSessionInfo(this.appName, this.appHandle, algorithm, this.containerName, this.containerHandle, this.businessUserName, MKeyManager.defaultHandle);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return pkcs7WithoutPin;
    }

    /**
     * Returns a symmetric-cipher service for an existing container, with THRESHOLD rejected first.
     * The cipher comes from symAlg through getSymmNameBySymmAlgName and is tested in the order
     * SM4, AES, 3DES, DES. Any other name yields null.
     */
    @Override
    public SymmetricWithoutPin openSymmetricWithoutPin(final String certApplyNO, final String userCN, final String algorithm, final String symAlg) {
        // Setting "symmetric" makes validateSignParams validate symAlg under the "symAlg" key.
        this.algorithmType = "symmetric";
        SymmetricWithoutPin symmetricWithoutPin=null;
        if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        if(this.validateSignParams(certApplyNO, userCN, algorithm, symAlg) == SecureResultConstant.SAR_OK.getResultCode()){
            if("SM4".equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                Sm4SymmetricWithoutPin sm4SymmetricService=new Sm4SymmetricWithoutPin();
                sm4SymmetricService.init(this.context);
                symmetricWithoutPin=sm4SymmetricService;
            } else {
                final String aes="AES";
                if(aes.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                    AesSymmetricWithoutPin aesSymmetricService=new AesSymmetricWithoutPin();
                    aesSymmetricService.init(this.context);
                    symmetricWithoutPin=aesSymmetricService;
                } else {
                    final String des3 = "3DES";
                    if(des3.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                        TripleDesSymmetricWithoutPin tripleDESSymmetricService=new TripleDesSymmetricWithoutPin();
                        tripleDESSymmetricService.init(this.context);
                        symmetricWithoutPin=tripleDESSymmetricService;
                    } else {
                        final String des = "DES";
                        if(des.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                            DesSymmetricWithoutPin desSymmetricService1=new DesSymmetricWithoutPin();
                            desSymmetricService1.init(this.context);
                            symmetricWithoutPin=desSymmetricService1;
                        }
                    }
                }
            }
        }
        if (symmetricWithoutPin != null) {
            // The config-loader provider receives businessUserName first, then appName, the
            // handles, algorithm and symAlg.
            ServiceManager.getDefaultInstance().getConfigLoader().setSessionInfo(this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm, symAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return symmetricWithoutPin;
    }

    /**
     * Sets the shared initialized flag for all instances and registers the application with the
     * cert service. That service then knows the application before any certificate factory calls
     * it.
     */
    protected void markInitialized() {
        MKeyManager.initialized=true;
        ServiceManager.getDefaultInstance().getCertService().setAppInfo(this.appName, this.businessNo, this.businessUserName, this.appHandle);
    }

    /**
     * Same as openPkcs7WithoutPin, including the early THRESHOLD rejection, but it returns the V2
     * basic PKCS7 implementation.
     */
    @Override
    public PKCS7WithoutPin openPkcs7WithoutPinV2(String certApplyNO, String userCN, String algorithm) {
        PKCS7WithoutPin pkcs7WithoutPin;
        pkcs7WithoutPin=null;

        if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        if(this.validateApplyParams(certApplyNO,userCN,algorithm)==SecureResultConstant.SAR_OK.getResultCode()){
            final BasicPKCS7WithoutPinV2 pkcs7ServiceV2 = new BasicPKCS7WithoutPinV2();
            pkcs7WithoutPin= pkcs7ServiceV2;
            pkcs7ServiceV2.init(this.context);
        }
        if (pkcs7WithoutPin != null) {
            ServiceManager.getDefaultInstance().getHandshakeProvider().setSessionInfo(this.appName, this.appHandle, algorithm, this.containerName, this.containerHandle, this.businessUserName, MKeyManager.defaultHandle);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return pkcs7WithoutPin;
    }

    /**
     * Same as openSymmetricWithoutPin: THRESHOLD is rejected, symAlg is validated, then SM4, AES,
     * 3DES and DES are tried in that order. It returns the V2 implementation classes.
     */
    @Override
    public SymmetricWithoutPin openSymmetricWithoutPinV2(String certApplyNO, String userCN, String algorithm, String symAlg) {
        SymmetricWithoutPin symmetricWithoutPin;
        symmetricWithoutPin=null;
        this.algorithmType = "symmetric";
        if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        final int resultCode = this.validateSignParams(certApplyNO,userCN,algorithm,symAlg);
        LogHelper.error("---------resultCode--------->",""+resultCode);
        if(resultCode==SecureResultConstant.SAR_OK.getResultCode()){
            final String sm4 = "SM4";
            if(sm4.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                Sm4SymmetricWithoutPinV2 sm4SymmetricService2=new Sm4SymmetricWithoutPinV2();
                sm4SymmetricService2.init(this.context);
                symmetricWithoutPin=sm4SymmetricService2;
            } else {
                final String aes = "AES";
                if(aes.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                    AesSymmetricWithoutPinV2 aesSymmetricService2=new AesSymmetricWithoutPinV2();
                    aesSymmetricService2.init(this.context);
                    symmetricWithoutPin=aesSymmetricService2;
                } else {
                    final String des3 = "3DES";
                    if(des3.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                        TripleDesSymmetricWithoutPinV2 tripleDESSymmetricService2=new TripleDesSymmetricWithoutPinV2();
                        tripleDESSymmetricService2.init(this.context);
                        symmetricWithoutPin=tripleDESSymmetricService2;
                    } else {
                        final String des = "DES";
                        if(des.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                            DesSymmetricWithoutPinV2 desSymmetricService2=new DesSymmetricWithoutPinV2();
                            desSymmetricService2.init(this.context);
                            symmetricWithoutPin=desSymmetricService2;
                        }
                    }
                }
            }
        }
        if (symmetricWithoutPin != null) {
            ServiceManager.getDefaultInstance().getConfigLoader().setSessionInfo(this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm, symAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return symmetricWithoutPin;
    }

    /**
     * Same as openPkcs7WithoutPin, including the early THRESHOLD rejection, but it returns the
     * with-PIN basic PKCS7 implementation.
     */
    @Override
    public PKCS7WithPin openPkcs7WithPin(final String certApplyNO, final String userCN, final String algorithm) {
        PKCS7WithPin pkcs7WithPin = null;
        if ("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        if (this.validateApplyParams(certApplyNO, userCN, algorithm) == SecureResultConstant.SAR_OK.getResultCode()) {
            final BasicPKCS7WithPin pkcs7Service2 = new BasicPKCS7WithPin();
            pkcs7WithPin = pkcs7Service2;
            pkcs7Service2.init(this.context);
        }

        if (pkcs7WithPin != null) {
            ServiceManager.getDefaultInstance().getHandshakeProvider().setSessionInfo(this.appName, this.appHandle, algorithm, this.containerName, this.containerHandle, this.businessUserName, MKeyManager.defaultHandle);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return pkcs7WithPin;
    }

    /**
     * Same as openSymmetricWithoutPin, with the same rejection, validation and cipher order. It
     * returns the with-PIN implementation classes.
     */
    @Override
    public SymmetricWithPin openSymmetricWithPin(String certApplyNO, String userCN, String algorithm, String symAlg) {
        SymmetricWithPin symmetricWithPin;
        symmetricWithPin=null;
        this.algorithmType = "symmetric";
        if("THRESHOLD".equals(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm))){
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
            return null;
        }
        if(this.validateSignParams(certApplyNO, userCN, algorithm, symAlg) == SecureResultConstant.SAR_OK.getResultCode()){
            final String sm4 = "SM4";
            if(sm4.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                Sm4SymmetricWithPin sm4SymmetricService3=new Sm4SymmetricWithPin();
                sm4SymmetricService3.init(this.context);
                symmetricWithPin =sm4SymmetricService3;
            } else {
                final String aes = "AES";
                if(aes.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                    AesSymmetricWithPin aesSymmetricService3=new AesSymmetricWithPin();
                    aesSymmetricService3.init(this.context);
                    symmetricWithPin =aesSymmetricService3;
                } else {
                    final String des3 = "3DES";
                    if(des3.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                        TripleDesSymmetricWithPin tripleDESSymmetricService3=new TripleDesSymmetricWithPin();
                        tripleDESSymmetricService3.init(this.context);
                        symmetricWithPin =tripleDESSymmetricService3;
                    } else {
                        final String des = "DES";
                        if(des.equals(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg))){
                            DesSymmetricWithPin desSymmetricService3 = new DesSymmetricWithPin();
                            desSymmetricService3.init(this.context);
                            symmetricWithPin = desSymmetricService3;
                        }
                    }
                }
            }
        }
        if (symmetricWithPin != null) {
            ServiceManager.getDefaultInstance().getConfigLoader().setSessionInfo(this.businessUserName, this.appName, this.appHandle, this.containerName, this.containerHandle, algorithm, symAlg);
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        }
        return symmetricWithPin;
    }

    /**
     * The empty body means nothing is released when the object is collected. Container and
     * application handles stay as the device left them.
     */
    @Override
    public void finalize() {
    }

    static {
        // The device object starts null and initialized starts false. The digest key and IV are
        // ten-byte buffers at offset 0, created once and reused by every hashString call.
        MKeyManager.deviceApi  = null;
        MKeyManager.initialized = false;
        MKeyManager.hashKeyBytes = new byte[10];
        MKeyManager.hashKeyOffset = 0;
        MKeyManager.hashIvBytes = new byte[10];
        MKeyManager.hashIvOffset = 0;
    }
}
