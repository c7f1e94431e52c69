/*
 * Gates SDK initialization on server-side checks whenever a network is available. Offline, the
 * parent MKeyManager does all the work. Online, the method stores the business identity and runs
 * the parent's preparation step. It then chains two asynchronous checks through the shared state
 * manager, application state first and application validity second. The returned key and
 * application states go to the parent's status-based initialization, and a successful result also
 * starts the log upload service. Check failures are mapped to SDK result objects, falling back to
 * a not-initialized result, and almost every other method forwards to the parent unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.LogTimeUploadService;

public class AppInitializer extends MKeyManager{

    /**
     * Resolved once per instance, after the parent constructor has run; both asynchronous checks
     * in initialize go through this manager.
     */
    AppStateManager stateManager = ServiceManager.getDefaultInstance().getAppStateManager();

    public AppInitializer(Context context) {
        super(context);
    }

    /**
     * Like most overrides below, this forwards straight to MKeyManager and returns its result
     * unchanged, adding no checks or state.
     */
    @Override
    public String getSdkVersion() {
        return super.getSdkVersion();
    }

    /**
     * Returns 0 for any arguments, nulls and empty strings included, so this check never rejects
     * an apply request.
     */
    protected int validateApplyParams(String applyName, String deptName, String applyCert) {
        return 0;
    }

    @Override
    protected int checkExtra(int type, int keyAlg, int keyLen, String applyCert) {
        return 0;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    @Override
    public boolean deleteKey() {
        return super.deleteKey();
    }

    /**
     * @see MKeyManager#openAsymmetricWithoutPin(String, String, String)
     */
    @Override
    public AsymmetricWithoutPin openAsymmetricWithoutPin(String businessNo, String businessUserName, String mKeyId) {
        return super.openAsymmetricWithoutPin(businessNo, businessUserName, mKeyId);
    }

    @Override
    public AsymmetricWithPin openAsymmetricWithPin(String businessNo, String businessUserName, String mKeyId) {
        return super.openAsymmetricWithPin(businessNo, businessUserName, mKeyId);
    }

    /**
     * @see MKeyManager#openSymmetricWithoutPin(String, String, String, String)
     */
    @Override
    public SymmetricWithoutPin openSymmetricWithoutPin(String businessNo, String businessUserName, String mKeyId, String algorithm) {
        return super.openSymmetricWithoutPin(businessNo, businessUserName, mKeyId, algorithm);
    }

    @Override
    public PKCS7WithoutPin openPkcs7WithoutPin(String businessNo, String businessUserName, String mKeyId) {
        return super.openPkcs7WithoutPin(businessNo, businessUserName, mKeyId);
    }

    @Override
    public PKCS7WithPin openPkcs7WithPin(String businessNo, String businessUserName, String appName) {
        return super.openPkcs7WithPin(businessNo, businessUserName, appName);
    }

    /**
     * @see MKeyManager#openSymmetricWithPin(String, String, String, String)
     */
    @Override
    public SymmetricWithPin openSymmetricWithPin(String businessNo, String businessUserName, String mKeyId, String algorithm) {
        return super.openSymmetricWithPin(businessNo, businessUserName, mKeyId, algorithm);
    }

    /**
     * @see MKeyManager#openSignatureWithoutPin(String, String, String, String)
     */
    @Override
    public SignatureWithoutPin openSignatureWithoutPin(String businessNo, String businessUserName, String mKeyId, String signatureAlg) {
        return super.openSignatureWithoutPin(businessNo, businessUserName, mKeyId, signatureAlg);
    }

    @Override
    public SignatureWithPin openSignatureWithPin(String businessNo, String businessUserName, String mKeyId, String signatureAlg) {
        return super.openSignatureWithPin(businessNo, businessUserName, mKeyId, signatureAlg);
    }

    /**
     * @see MKeyManager#openCertOperWithoutPin(String, String, String, int, boolean)
     */
    @Override
    public CertOperWithoutPin openCertOperWithoutPin(String businessNo, String businessUserName, String certId, int type, boolean chainFlag) {
        return super.openCertOperWithoutPin(businessNo, businessUserName, certId, type, chainFlag);
    }

    @Override
    public CertOperWithPin openCertOperWithPin(String businessNo, String businessUserName, String certId, int type, boolean chainFlag) {
        return super.openCertOperWithPin(businessNo, businessUserName, certId, type, chainFlag);
    }

    /**
     * @see MKeyManager#openPkcs7WithoutPinV2(String, String, String)
     */
    @Override
    public PKCS7WithoutPin openPkcs7WithoutPinV2(String businessNo, String businessUserName, String mKeyId) {
        return super.openPkcs7WithoutPinV2(businessNo, businessUserName, mKeyId);
    }

    /**
     * @see MKeyManager#openAsymmetricWithoutPinV2(String, String, String)
     */
    @Override
    public AsymmetricWithoutPin openAsymmetricWithoutPinV2(String businessNo, String businessUserName, String appName) {
        return super.openAsymmetricWithoutPinV2(businessNo, businessUserName, appName);
    }

    @Override
    public SymmetricWithoutPin openSymmetricWithoutPinV2(String businessNo, String businessUserName, String appName, String algorithm) {
        return super.openSymmetricWithoutPinV2(businessNo, businessUserName, appName, algorithm);
    }

    @Override
    public SignatureWithoutPin openSignatureWithoutPinV2(String businessNo, String businessUserName, String appName, String signAlgorithm) {
        return super.openSignatureWithoutPinV2(businessNo, businessUserName, appName, signAlgorithm);
    }

    @Override
    public CertOperWithoutPin openCertOperWithoutPinV2(String businessNo, String businessUserName, String appName, int type, boolean value) {
        return super.openCertOperWithoutPinV2(businessNo, businessUserName, appName, type, value);
    }

    @Override
    public ResultVo getLastResult() {
        return super.getLastResult();
    }

    /**
     * @param businessUserName 业务用户名
     * @param businessNo 业务号
     * @param mKeyId     移动密钥ID
     * @param initializeCallBack 初始化结果回调
     */
    @Override
    public void initialize(final String businessUserName, final String businessNo, String mKeyId, final InitializeCallBack initializeCallBack) {
        // With no connection the whole flow, including calling initializeCallBack, is left to the
        // parent; the server checks below run only when NetworkUtils reports a usable network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //离线
            super.initialize(businessUserName, businessNo, mKeyId, initializeCallBack);
        } else {
            //在线
            this.businessNo = businessNo;
            this.businessUserName = businessUserName;

            // initCode is captured by the callbacks below and passed unchanged to initByStatus on
            // both paths that reach it.
            final int initCode = super.prepareInit(businessUserName, businessNo, mKeyId, initializeCallBack);
            // When initCode is -2, nothing after this log line runs. No server check is made, and
            // this method never calls initializeCallBack, so any report on that path depends on
            // prepareInit, which was handed the callback.
            LogHelper.error("----应用状态检测--->>>", "---->>>" + initCode);
            //初始化码为-2时不联网校验应用状态
            if(initCode != -2) {
                //检测应用状态
                stateManager.checkApplicationState(businessNo,businessUserName,mKeyId, new NetResultCallBack() {

                    // Reached only after the state check succeeds. The validity check is then sent
                    // with this call's businessNo, the inherited mKeyId field and the inherited
                    // appName.
                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        //检测应用有效状态
                        stateManager.checkApplicationValidity(businessNo, AppInitializer.this.mKeyId, appName, new NetResultCallBack() {
                            // Both states arrive as strings and are parsed with Integer.parseInt,
                            // so they must be decimal integer text for the flow to reach
                            // initByStatus.
                            @Override
                            public void getSuccessResult(NetResultVo netResultVo) {
                                //解析密钥状态与应用状态
                                int mKeyState = Integer.parseInt(netResultVo.getMkeyState());
                                int appState = Integer.parseInt(netResultVo.getApplicationState());
                                // initByStatus settles the outcome from the key state, the
                                // application state and initCode. Its result is always forwarded
                                // to the caller, and the log upload service is started first only
                                // when the code equals SAR_OK.
                                initByStatus(mKeyState, appState, initCode, new InitializeCallBack() {
                                    @Override
                                    public void initializeCallBack(ResultVo resultVo) {
                                        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                                            //初始化埋点
                                            initDevice();
                                        }
                                        // Runs after initDevice, so the service start has already
                                        // been requested when the caller learns of a successful
                                        // initialization.
                                        initializeCallBack.initializeCallBack(resultVo);
                                    }
                                });
                            }

                            // A to-be-effective reply comes through the failure callback but still
                            // carries key and application states. It therefore takes the same
                            // initByStatus path as a success, while every other failure code skips
                            // initByStatus.
                            @Override
                            public void getFailureResult(NetResultVo netResultVo) {
                                if (netResultVo.getResultCode().equals(NetResultConstant.NET_APP_TO_BE_EFFECTIVE.getResultCode())) {
                                    //解析密钥状态与应用状态
                                    int mKeyState = Integer.parseInt(netResultVo.getMkeyState());
                                    int appState = Integer.parseInt(netResultVo.getApplicationState());
                                    //应用待生效时仍按返回的状态处理初始化
                                    initByStatus(mKeyState, appState, initCode, new InitializeCallBack() {
                                        @Override
                                        public void initializeCallBack(ResultVo resultVo) {
                                            if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                                                //初始化埋点
                                                initDevice();
                                            }
                                            initializeCallBack.initializeCallBack(resultVo);
                                        }
                                    });
                                } else {
                                    //NetResultConstant转换SDK内的结果数据
                                    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
                                    // transferSOFResultVo returns null for codes it cannot map;
                                    // those are reported as SAR_NOT_INITIALIZE, so this branch
                                    // calls the caller exactly once either way.
                                    if (resultVo != null) {
                                        initializeCallBack.initializeCallBack(resultVo);
                                    } else {
                                        resultVo = new ResultVo();
                                        //无法转换的结果按未初始化处理
                                        resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
                                        resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
                                        initializeCallBack.initializeCallBack(resultVo);
                                    }
                                }
                            }
                        });
                    }

                    // A failed state check ends the flow here. The validity check and initByStatus
                    // are skipped, and the mapped result, or SAR_NOT_INITIALIZE when it cannot be
                    // mapped, goes to the caller.
                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        //NetResultConstant转换SDK内的结果数据
                        ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
                        if (resultVo != null) {
                            initializeCallBack.initializeCallBack(resultVo);
                        } else {
                            resultVo = new ResultVo();
                            //无法转换的结果按未初始化处理
                            resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
                            resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
                            initializeCallBack.initializeCallBack(resultVo);
                        }
                    }

                });
            }
        }
    }

    /**
     * Called once per successful online initialization, using the context held by the parent.
     * Repeated calls redeliver the intent to a service that is already running instead of creating
     * a second instance.
     */
    final void initDevice() {
        Intent intent = new Intent(context, LogTimeUploadService.class);
        context.startService(intent);
    }

}
