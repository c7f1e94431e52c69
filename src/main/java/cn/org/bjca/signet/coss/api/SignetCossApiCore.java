/*
 * Public entry point for the cloud certificate and signing API, reached through a lazily created
 * singleton that holds the appId and service URL. Most asynchronous methods share one pattern:
 * store the current appId through CertStatusUtil, return silently while the static apiUsing flag
 * is set, set the flag, and check the arguments. A failed check clears the flag and calls the
 * callback at once on the caller's thread; otherwise a task object is handed to ApiTaskExecutor
 * with this instance and the callback. The synchronized methods instead read or clear local
 * storage directly and return a result object. setSignImage reaches a separate seal component by
 * reflection.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSetSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.activity.CertClearHelper;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetSignImageCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Signet云签服务接口
 */

public class SignetCossApiCore {

    /**
     * Busy flag shared by every callback-based request method. While it is true, another such call
     * returns without doing anything and without calling its callback. The methods here reset it
     * to false only on their validation-failure paths; once a task is dispatched they leave it
     * true. The synchronized getters, CossUploadSignature and setSignImage never read it.
     */
    public static boolean apiUsing = false;
    /**
     * Static mode field that nothing in this class reads or writes; setShowPrivacyMode's parameter
     * of the same name shadows it.
     */
    public static int mode = 0;
    /**
     * Instance state, but because the constructor is private and getInstance is the only creator,
     * these two values are effectively global for the process. Every API method reads the appId
     * through getInstance().getAppId(), so the value set at call time is what gets stored and
     * passed on.
     */
    private String appId;
    private String servURL;

    private static SignetCossApiCore instance = null;
    /**
     * Lazy singleton; synchronized so that two threads racing on the first call cannot each build
     * an instance.
     */
    public static synchronized SignetCossApiCore getInstance(){
        if(instance == null)
            instance = new SignetCossApiCore();
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object, which keeps appId and
     * servURL shared.
     */
    private SignetCossApiCore(){}

    /**
     * 设置是否显示隐私声明
     * @param mode 隐私声明显示模式
     */
    public void setShowPrivacyMode(Context context,int mode){
        // Persists the mode as its decimal string under the "privacy_mode" key through
        // CertStatusUtil; for example, mode 2 is stored as "2". The static field mode is left
        // unchanged.
        CertStatusUtil.saveValue(context,"privacy_mode",String.valueOf(mode));
    }


    public String getAppId() {
        return appId;
    }

    /**
     * Set this before the request and sign methods run, since each of them copies the current
     * appId into storage as CURRENT_APPID before doing anything else.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServURL() {
        return servURL;
    }

    /**
     * Only stored and returned here; no method in this class reads servURL itself.
     */
    public void setServURL(String servURL) {
        this.servURL = servURL;
    }


    /**
     * 云证书服务申请
     * @param userId    用户ID
     * @param cossReqCertCallBack   申请回调
     */
    public void cossReqCert(final Context context, final String userId, final CossReqCertCallBack cossReqCertCallBack) {
        // These three storage writes run before the apiUsing check, so they happen even when the
        // call is then dropped because another request is in flight.
        CertStatusUtil.clearStatus(context,"CERT_UPDATE_STATUS");
        CertStatusUtil.saveAppId(context, getInstance().getAppId());
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        // A call made while a request is already running returns here and never calls
        // cossReqCertCallBack.
        if (apiUsing) {
            return;
        }
        // Claimed before validation, so the error path below must put it back to false before
        // calling the callback.
        apiUsing = true;
        if (StringUtil.isEmpty(userId)) {
            CossReqCertResult cossReqCertResult = new CossReqCertResult();
            cossReqCertResult.setErrCode("0x12200001");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            // Runs synchronously on the caller's thread, after apiUsing has been reset, so the
            // callback may start a new request at once.
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        // From here the request is owned by the task: it gets this instance, the context, the
        // userId, RegisterType.COORDINATE and the callback, and apiUsing stays true on return.
        ApiTaskExecutor.execute(new RequestCertTask(this,context, userId, RegisterType.COORDINATE, cossReqCertCallBack));
    }

    /**
     * 使用PIN申请云证书
     * @param userId    用户ID
     * @param pin   集成方传入的用户PIN码
     * @param cossReqCertCallBack   申请回调
     */
    public void cossReqCertWithPin(final Context context, final String userId, final String pin, final CossReqCertCallBack cossReqCertCallBack) {
        // Same order as cossReqCert: the status is cleared and the appId stored before the busy
        // check.
        CertStatusUtil.clearStatus(context,"CERT_UPDATE_STATUS");
        CertStatusUtil.saveAppId(context, getInstance().getAppId());
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        // One result object is shared by both validation branches; only the error code and message
        // differ between them.
        CossReqCertResult cossReqCertResult = new CossReqCertResult();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(pin)) {
            cossReqCertResult.setErrCode("0x12200001");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        // Runs only after the empty check, so isPinValid is never given an empty PIN. A failure
        // uses its own error code, distinct from the empty-argument code.
        if(!StringUtil.isPinValid(pin)){
            cossReqCertResult.setErrCode("0x12100000");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        // The PIN travels with the task, which registers with RegisterType.COORDINATE like the
        // call without a PIN.
        ApiTaskExecutor.execute(new RequestCertWithPinTask(this,context, userId, RegisterType.COORDINATE, pin, cossReqCertCallBack));
    }

    /**
     * 使用PIN申请云证书并校验用户信息
     * @param userId    用户ID
     * @param pin   集成方传入的用户PIN码
     * @param cossReqCertCallBack 申请回调
     */
    public void cossReqCertWithPinCheckUserInfo(final Context context, final String userId, final String pin, final CossReqCertCallBack cossReqCertCallBack){
        // Same flow as cossReqCertWithPin; the only difference is the task class and the
        // COORDINATE_CHECK_INFO register type passed to it.
        CertStatusUtil.clearStatus(context,"CERT_UPDATE_STATUS");
        CertStatusUtil.saveAppId(context, getInstance().getAppId());
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if(apiUsing)
            return;
        apiUsing = true;
        CossReqCertResult cossReqCertResult = new CossReqCertResult();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(pin)) {
            cossReqCertResult.setErrCode("0x12200001");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        if(!StringUtil.isPinValid(pin)){
            cossReqCertResult.setErrCode("0x12100000");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        // RegisterType.COORDINATE_CHECK_INFO is the only thing that separates this request from
        // the plain PIN request at this level.
        ApiTaskExecutor.execute(new RequestCertCheckInfoTask(this,context, userId, RegisterType.COORDINATE_CHECK_INFO,pin, cossReqCertCallBack));
    }

    /**
     *  二维码云证书申请
     * @param cossReqCertCallBack 申请回调
     */
    public void cossQrReqCert(final Context context, final CossReqCertCallBack cossReqCertCallBack) {
        // No userId is taken, so there is nothing to validate: after the busy check the request is
        // dispatched directly.
        CertStatusUtil.clearStatus(context,"CERT_UPDATE_STATUS");
        CertStatusUtil.saveAppId(context, getInstance().getAppId());
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        // apiUsing stays true after dispatch; this method never calls the callback itself.
        ApiTaskExecutor.execute(new QrRequestCertTask(this,context, cossReqCertCallBack));
    }

    /**
     * 使用PIN的二维码云证书申请
     * @param pin 传入的用户PIN码
     * @param cossReqCertCallBack 申请回调
     */
    public void cossQrReqCertWithPin(final Context context, final String pin, final CossReqCertCallBack cossReqCertCallBack) {
        // Validates only the PIN, since the QR flow takes no userId.
        CertStatusUtil.clearStatus(context,"CERT_UPDATE_STATUS");
        CertStatusUtil.saveAppId(context, getInstance().getAppId());
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossReqCertResult cossReqCertResult = new CossReqCertResult();
        // The empty check comes first so that an empty PIN gets the empty-argument code rather
        // than the isPinValid code.
        if (StringUtil.isEmpty(pin)) {
            cossReqCertResult.setErrCode("0x12200001");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        if(!StringUtil.isPinValid(pin)){
            cossReqCertResult.setErrCode("0x12100000");
            cossReqCertResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossReqCertCallBack.onCossReqCert(cossReqCertResult);
            return;
        }
        // Passes RegisterType.COORDINATE, the same type used by the userId-based PIN request.
        ApiTaskExecutor.execute(new QrRequestCertWithPinTask(this,context, RegisterType.COORDINATE, pin, cossReqCertCallBack));
    }

    /**
     * 签名
     * @param userId    用户ID
     * @param signData   原文
     * @param cossSignCallBack  签名回调
     */
    public void cossSign(final Context context, final String userId, final String signData, final CossSignCallBack cossSignCallBack) {
        // Sign methods store only CURRENT_APPID; unlike the certificate requests, they neither
        // clear CERT_UPDATE_STATUS nor call saveAppId.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignResult cossSignResult = new CossSignResult();
        // Both userId and signData are required; either being empty ends the call with the
        // empty-argument code.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(signData)) {
            cossSignResult.setErrCode("0x12200001");
            cossSignResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        // apiUsing remains true after dispatch; this method does not call cossSignCallBack on this
        // path.
        ApiTaskExecutor.execute(new SignTask(this,context, userId, signData, cossSignCallBack));
    }

    /**
     * PIN挑战码认证签名
     * @param userId    用户ID
     * @param transData PIN码，可为空
     * @param cossSignCallBack  签名回调
     */
    public void cossSignChallengePin(final Context context, final String userId, final String transData, final CossSignCallBack cossSignCallBack) {
        // transData is optional here: only userId must be non-empty.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignResult cossSignResult = new CossSignResult();
        if (StringUtil.isEmpty(userId)) {
            cossSignResult.setErrCode("0x12200001");
            cossSignResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        // The PIN check applies only when transData is present. An empty transData skips
        // validation and goes to the task as it is; a non-empty value must also pass isPinValid.
        if(!StringUtil.isEmpty(transData) && !StringUtil.isPinValid(transData)){
            cossSignResult.setErrCode("0x12100000");
            cossSignResult.setErrMsg("\u53c2\u6570\u5f02\u5e38  : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        // SignWithPinType.SIGN_CHALLENGE_PIN marks the flow for the task; the result comes back
        // through CossSignCallBack.
        ApiTaskExecutor.execute(new SignChallengePinTask(this,context, userId, transData,SignWithPinType.SIGN_CHALLENGE_PIN, cossSignCallBack));
    }


    /**
     * PIN挑战码认证签名，结果通过CossSignPinCallBack返回
     * @param userId    用户ID
     * @param transData PIN码，可为空
     * @param cossSignPinCallBack  签名回调
     */
    public void cossSignChallengePinBackPin(final Context context, final String userId, final String transData, final CossSignPinCallBack cossSignPinCallBack){
        // Mirrors cossSignChallengePin step by step, but reports through CossSignPinCallBack and
        // CossSignPinResult.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignPinResult cossSignPinResult = new CossSignPinResult();
        if (StringUtil.isEmpty(userId)) {
            cossSignPinResult.setErrCode("0x12200001");
            cossSignPinResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignPinCallBack.onCossSignPin(cossSignPinResult);
            return;
        }
        // As in cossSignChallengePin, an empty transData is accepted unchecked and only a
        // non-empty one must pass isPinValid.
        if(!StringUtil.isEmpty(transData) && !StringUtil.isPinValid(transData)){
            cossSignPinResult.setErrCode("0x12100000");
            cossSignPinResult.setErrMsg("\u53c2\u6570\u5f02\u5e38  : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossSignPinCallBack.onCossSignPin(cossSignPinResult);
            return;
        }
        // Differs from cossSignChallengePin only in the SIGN_CHALLENGE_PIN_BACKPIN type and the
        // callback interface given to the task.
        ApiTaskExecutor.execute(new SignChallengePinBackPinTask(this,context, userId, transData,SignWithPinType.SIGN_CHALLENGE_PIN_BACKPIN, cossSignPinCallBack));
    }


    /**
     * 签名，结果通过CossSignPinCallBack返回
     * @param userId    用户ID
     * @param signData    原文
     * @param cossSignPinCallBack   签名回调
     */
    public void cossSignBackPin(final Context context, final String userId, final String signData, final CossSignPinCallBack cossSignPinCallBack) {
        // Same validation as cossSign; only the result type and callback interface differ.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignPinResult cossSignPinResult = new CossSignPinResult();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(signData)) {
            cossSignPinResult.setErrCode("0x12200001");
            cossSignPinResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignPinCallBack.onCossSignPin(cossSignPinResult);
            return;
        }
        // After dispatch apiUsing stays set and the callback is left to the task.
        ApiTaskExecutor.execute(new SignBackPinTask(this,context, userId, signData, cossSignPinCallBack));
    }

    /**
     * PIN签名
     * @param userId    用户ID
     * @param signData    原文
     * @param pin   传入的PIN码
     * @param cossSignPinCallBack   签名回调
     */
    public void cossSignWithPin(final Context context, final String userId, final String signData, final String pin, final CossSignPinCallBack cossSignPinCallBack) {
        // All three of userId, signData and pin must be non-empty before the PIN format is
        // checked.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignPinResult cossSignPinResult = new CossSignPinResult();
        // A single empty check covers the three arguments, so the error does not say which one was
        // empty.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(signData) || StringUtil.isEmpty(pin)) {
            cossSignPinResult.setErrCode("0x12200001");
            cossSignPinResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignPinCallBack.onCossSignPin(cossSignPinResult);
            return;
        }
        if(!StringUtil.isPinValid(pin)){
            cossSignPinResult.setErrCode("0x12100000");
            cossSignPinResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossSignPinCallBack.onCossSignPin(cossSignPinResult);
            return;
        }
        // The PIN is passed to the task together with the data to sign.
        ApiTaskExecutor.execute(new SignWithPinTask(this,context, userId, signData, pin, cossSignPinCallBack));
    }

    /**
     * 二维码PIN签名
     * @param userId    用户ID
     * @param pin  传入的PIN码
     * @param cossSignCallBack  签名回调
     */
    public void cossQrSignWithPin(final Context context, final String userId,final  String pin, final CossSignCallBack cossSignCallBack) {
        // No data to sign is taken, only userId and PIN; the task is tagged SIGN_QR_WITH_PIN.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignResult cossSignResult = new CossSignResult();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(pin)) {
            cossSignResult.setErrCode("0x12200001");
            cossSignResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        if(!StringUtil.isPinValid(pin)){
            cossSignResult.setErrCode("0x12100000");
            cossSignResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        // Reports through CossSignCallBack, unlike cossSignWithPin, which uses
        // CossSignPinCallBack.
        ApiTaskExecutor.execute(new QrSignWithPinTask(this,context, userId, pin,SignWithPinType.SIGN_QR_WITH_PIN, cossSignCallBack));
    }

    /**
     * 获取用户的云证书状态
     * @param userId    用户ID
     * @param cossGetUserStateCallBack  回调
     */
    public void cossGetUserState(final Context context, final String userId, final CossGetUserStateCallBack cossGetUserStateCallBack) {
        // Only userId is checked before the state query is handed to the task.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossGetUserStateResult cossGetUserStateResult = new CossGetUserStateResult();
        if (StringUtil.isEmpty(userId)) {
            cossGetUserStateResult.setErrCode("0x12200001");
            cossGetUserStateResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossGetUserStateCallBack.onGetUserState(cossGetUserStateResult);
            return;
        }
        // apiUsing stays true after dispatch.
        ApiTaskExecutor.execute(new GetUserStateTask(this,context, userId, cossGetUserStateCallBack));
    }

    /**
     * 开启或关闭指纹免密签名
     * @param userId 用户ID
     * @param cossSetFingerType 设置指纹类型 开启/关闭免密签名
     * @param cossSetFingerCallBack 回调
     */
    public void cossSetFinger(final Context context, final String userId, final CossSetFingerType cossSetFingerType, final CossSetFingerCallBack cossSetFingerCallBack) {
        // cossSetFingerType is not validated; only userId is checked.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossResultBase cossGetSetFingerResult = new CossResultBase();
        if (StringUtil.isEmpty(userId)) {
            cossGetSetFingerResult.setErrCode("0x12200001");
            cossGetSetFingerResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSetFingerCallBack.onSetFinger(cossGetSetFingerResult);
            return;
        }
        // Only ENABLE_FINGER maps to the enable operation. Any other value, null included since ==
        // is used, becomes DISABLE_FINGER; a null type therefore disables rather than failing.
        SetFingerOperType setFingerOperType = null;
        if(cossSetFingerType == CossSetFingerType.ENABLE_FINGER){
             setFingerOperType = SetFingerOperType.ENABLE_FINGER;
        }else{
            setFingerOperType = SetFingerOperType.DISABLE_FINGER;
        }
        // The callback receives a plain CossResultBase on the error path; the task is given the
        // same callback.
        ApiTaskExecutor.execute(new SetFingerTask(this,context, userId,setFingerOperType, cossSetFingerCallBack));
    }

    /**
     * 使用PIN开启指纹免密签名
     * @param userId 用户ID
     * @param pin 传入的PIN码
     * @param cossSetFingerCallBack 回调
     */
    public void cossSetFingerWithPin(final Context context, final String userId, final String pin, final CossSetFingerCallBack cossSetFingerCallBack) {
        // Differs from cossSetFinger in requiring a PIN and in always enabling.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossResultBase cossGetSetFingerResult = new CossResultBase();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(pin)) {
            cossGetSetFingerResult.setErrCode("0x12200001");
            cossGetSetFingerResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSetFingerCallBack.onSetFinger(cossGetSetFingerResult);
            return;
        }
        if(!StringUtil.isPinValid(pin)){
            cossGetSetFingerResult.setErrCode("0x12100000");
            cossGetSetFingerResult.setErrMsg("\u53c2\u6570\u5f02\u5e38 : \u4f20\u5165\u7684pin\u7801\u8fc7\u957f");
            apiUsing = false;
            cossSetFingerCallBack.onSetFinger(cossGetSetFingerResult);
            return;
        }
        SetFingerOperType setFingerOperType = null;

        // Fixed to ENABLE_FINGER: this entry point has no way to disable.
        setFingerOperType = SetFingerOperType.ENABLE_FINGER;

        // The PIN goes to the task along with the fixed enable operation.
        ApiTaskExecutor.execute(new SetFingerWithPinTask(this,context, userId,setFingerOperType,pin, cossSetFingerCallBack));
    }

    /**
     * 二维码签名
     * @param userId    用户ID
     * @param cossSignCallBack  回调
     */
    public void cossQrSign(final Context context, final String userId, final CossSignCallBack cossSignCallBack) {
        // Same shape as cossSign but with no data argument; only userId is validated.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossSignResult cossSignResult = new CossSignResult();
        if (StringUtil.isEmpty(userId)) {
            cossSignResult.setErrCode("0x12200001");
            cossSignResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossSignCallBack.onCossSign(cossSignResult);
            return;
        }
        // apiUsing stays true after dispatch.
        ApiTaskExecutor.execute(new QrSignTask(this,context, userId, cossSignCallBack));
    }


    /**
     * 获取本地存储证书
     *
     * @param userId 用户ID
     */
    public synchronized CossGetCertResult cossGetCert(final Context context, final String userId, CertType certType) {
        // Synchronous and synchronized, so it ignores apiUsing and can run while an asynchronous
        // request is in progress.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        CossGetCertResult cossGetCertResult = new CossGetCertResult();
        if (StringUtil.isEmpty(userId)) {
            cossGetCertResult.setErrCode("0x12200001");
            cossGetCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Map from certificate type to the stored field value, filled per requested type.
            HashMap<CertType, String> certMap = new HashMap<CertType, String>();
            // ALL_CERT stands for the four concrete types listed below; any other type is looked
            // up on its own.
            if (certType == CertType.ALL_CERT) {
                CertType[] certTypes = new CertType[]{
                        CertType.RSA_SIGN_CERT,
                        CertType.RSA_AUTH_CERT,
                        CertType.SM2_SIGN_CERT,
                        CertType.SM2_AUTH_CERT
                };
                // Each lookup has its own try, so one failing type does not stop the others. A
                // type whose lookup throws has no entry in the map.
                for (int i = 0; i < certTypes.length; i++) {
                    try {
                        // The field name is an underscore followed by certType.toString(), scoped
                        // to this userId and the current appId.
                        certMap.put(certTypes[i], UserInfoStore.getInstance(context).getField(userId, getInstance().getAppId(), "_" + certTypes[i].toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    certMap.put(certType, UserInfoStore.getInstance(context).getField(userId, getInstance().getAppId(), "_" + certType.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The success code is set whenever userId is non-empty, even if some or all lookups
            // threw; callers should read the map for absent or empty entries.
            cossGetCertResult.setErrCode("0x00000000");
            cossGetCertResult.setErrMsg("\u6210\u529f");
            cossGetCertResult.setCertMap(certMap);
        }
        return cossGetCertResult;
    }

    /**
     * 获取本地存储证书(需要传入用户id，调用该接口后，会返回用户证书内容)
     *
     * @param userId 用户ID
     * @param cossGetCertCallBack 回调
     */
    public void cossGetCert(final Context context, final String userId, final CertType certType, final CossGetCertCallBack cossGetCertCallBack) {
        // Callback form of cossGetCert; unlike the synchronous overload it honors the apiUsing
        // busy flag.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossGetCertResult cossGetCertResult = new CossGetCertResult();
        if (StringUtil.isEmpty(userId)) {
            cossGetCertResult.setErrCode("0x12200001");
            cossGetCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            cossGetCertCallBack.onGetCert(cossGetCertResult);
            return;
        }
        // The certType is passed through as given, including ALL_CERT.
        ApiTaskExecutor.execute(new GetCertTask(this,context, userId, certType, cossGetCertCallBack));
    }

    /**
     * 清除本地证书
     * @param userId    用户ID
     */
    public synchronized CossClearCertResult cossClearCert(final Context context, final String userId, CertType certType) {
        // Synchronous and outside the apiUsing protocol, like the other synchronized methods.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        CossClearCertResult cossClearCertResult = new CossClearCertResult();
        if (StringUtil.isEmpty(userId)) {
            cossClearCertResult.setErrCode("0x12200001");
            cossClearCertResult.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // The helper's error code and message are copied directly into the public result type.
            SignetBaseResult signetBaseResult = CertClearHelper.clearCert(context, userId, certType);
            cossClearCertResult.setErrCode(signetBaseResult.getErrCode());
            cossClearCertResult.setErrMsg(signetBaseResult.getErrMsg());
        }
        return cossClearCertResult;
    }

    /**
     * 获取已申请证书的用户列表
     */
    public synchronized CossGetUserListResult cossGetUserList(final Context context) {
        // No argument to validate; the listing is scoped to the current appId.
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        CossGetUserListResult cossGetUserListResult = new CossGetUserListResult();
        HashMap<String, String> userListMap = new HashMap<String, String>();
        // If the store throws, userListMap keeps the empty HashMap created above.
        try {
            userListMap = UserInfoStore.getInstance(context).getUserNameMap(context, getInstance().getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success code is returned even when the lookup failed, in which case the map is
        // empty.
        cossGetUserListResult.setErrCode("0x00000000");
        cossGetUserListResult.setErrMsg("\u6210\u529f");
        cossGetUserListResult.setUserListMap(userListMap);
        return cossGetUserListResult;
    }

    /**
     * Neither checks apiUsing nor validates userId: the call is always dispatched straight to
     * UploadSignatureTask.
     */
    public void CossUploadSignature(final Context context, final String userId,
                                    SetSignImgType setSignImgType,
                                    final CossUploadSignatureImageCallBack callback) {
        // Stores the current appId first, as the other dispatching methods do.
        CertStatusUtil.saveValue(context, "CURRENT_APPID", getInstance().getAppId());
        ApiTaskExecutor.execute(new UploadSignatureTask(this, context, userId, setSignImgType, callback));
    }

    /**
     * 设置签名图片
     *
     * @param setSignImgType  设置图片或手写签名
     */
    public void setSignImage(final Context context,
                             final SetSignImgType setSignImgType,
                             final CossSetSignImageCallBack callback) {
        // The result is final so that SetSignImageHandler can carry it; the handler is built
        // before the reflective call and receives the outcome.
        final CossSetSignImageResult result = new CossSetSignImageResult();

        try {
            // The handler gets this instance, the result and the callback, and is passed to
            // whichever seal method is invoked below.
            Handler getEditHander = new SetSignImageHandler(this, result, callback);

            // 通过反射调用签章组件
            Class apiClass = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
            // newInstance needs an accessible no-argument constructor. A missing class, a missing
            // constructor or any exception thrown by the invoked method lands in the catch below.
            Object object = apiClass.newInstance();

            // PICTURE_HANDWRITING selects the two-argument picture method. Every other type uses
            // the three-argument method with the fixed string "signImage". A null setSignImgType
            // throws here and is caught below.
            if (setSignImgType.equals(SetSignImgType.PICTURE_HANDWRITING)) {
                // getDeclaredMethod finds only methods declared on that class itself, and
                // setAccessible lets a non-public method be called.
                Method method = apiClass.getDeclaredMethod("useSealPictureFuncInvoke", Context.class, Handler.class);
                method.setAccessible(true);
                method.invoke(object, context, getEditHander);
            } else {
                Method method = apiClass.getDeclaredMethod("useSealFuncInvoke", Context.class, String.class, Handler.class);
                method.setAccessible(true);
                method.invoke(object, context, "signImage", getEditHander);
            }
        } catch (Exception e) {
            // On any failure the error goes to CallbackDispatcher as a CossException built from
            // e.toString(); the callback passed in is not called from this branch.
            CallbackDispatcher.dispatch(new CossException(e.toString()));
        }
    }

    /**
     * Synchronous; userId is not validated, and type must be non-null since equals is called on
     * it.
     */
    public synchronized CossGetBioStatusResult cossGetBioStatus(final Context context, final String userId, BioType type) {
        CertStatusUtil.saveValue(context, "CURRENT_APPID",getInstance().getAppId());
        CossGetBioStatusResult cossGetBioStatusResult = new CossGetBioStatusResult();
        // FACEID is always rejected with its own error code and bioStatus false, before any
        // storage access.
        if(type.equals(BioType.FACEID)){
            cossGetBioStatusResult.setErrCode("0x81400009");
            cossGetBioStatusResult.setErrMsg("\u76ee\u524d\u6682\u4e0d\u652f\u6301\u4eba\u8138\u8bc6\u522b\u65b9\u5f0f");
            cossGetBioStatusResult.setBioStatus(false);
            return cossGetBioStatusResult;
        }
        // Status comes only from whether the _FINGER_IV field is present for this user and appId.
        String bioIV = "";
        try {
            // A CossException from the store is printed and bioIV keeps its initial value for the
            // emptiness test below.
            bioIV = UserInfoStore.getInstance(context).getField(userId,getInstance().getAppId(), "_FINGER_IV");
        } catch (CossException e) {
            e.printStackTrace();
        }
        boolean status = false;
        // Empty means fingerprint is not set up (false); any non-empty value means it is (true).
        if(StringUtil.isEmpty(bioIV)){
            status = false;
        }else{
            status = true;
        }
        // The success code is returned whether the lookup succeeded or threw.
        cossGetBioStatusResult.setErrCode("0x00000000");
        cossGetBioStatusResult.setErrMsg("\u6210\u529f");
        cossGetBioStatusResult.setBioStatus(status);
        return cossGetBioStatusResult;
    }

    /**
     * 获取签名任务列表
     *
     * @param userId 用户ID
     */
    public void cossGetSignList(final Context context,
                                final String userId,
                                final SignListInfo cossGetSignatureTaskListInfo,
                                final CossGetSignatureTaskListCallBack callback) {
        // This method and the three after it do not write CURRENT_APPID before the busy check,
        // unlike the methods above.
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossGetSignListResult result = new CossGetSignListResult();
        if (StringUtil.isEmpty(userId)) {
            result.setErrCode("0x12200001");
            result.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            callback.onGetSignatureTaskList(result);
            return;
        }
        // Both page number and page size must be at least 1; for example, pageNum 0 or pageSize -5
        // ends the call with the page error code and no task is started.
        if(cossGetSignatureTaskListInfo.getPageNum() <= 0 || cossGetSignatureTaskListInfo.getPageSize() <= 0){
            result.setErrCode("0x81400008");
            result.setErrMsg("\u9875\u7801\u548c\u6761\u6570\u5fc5\u987b\u5927\u4e8e0");
            apiUsing = false;
            callback.onGetSignatureTaskList(result);
            return;
        }
        ApiTaskExecutor.execute(new GetSignListTask(this, context, userId, cossGetSignatureTaskListInfo, callback));
    }

    /**
     * 获取签名图片
     *
     * @param userId 用户ID
     * @param signId 签名ID
     * @param callback 回调
     */
    public void cossGetSignPic(final Context context, final String userId, final String signId, final CossGetSignPicCallBack callback) {
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossGetSignPicResult result = new CossGetSignPicResult();
        if (StringUtil.isEmpty(userId)) {
            result.setErrCode("0x12200001");
            result.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            apiUsing = false;
            callback.onCossGetSignPicResult(result);
            return;
        }
        // signId is not validated here; only userId is checked before dispatch.
        ApiTaskExecutor.execute(new GetSignPicTask(this, context, userId, signId, callback));
    }

    /**
     * 批量签名
     *
     * @param userId 用户ID
     * @param taskIds 任务ID列表
     * @param callBack 回调
     */
    public void cossBatchSign(final Context context,
                              final String userId,
                              final String pin,
                              final ArrayList<String> taskIds,
                              final CossBatchSignCallBack callBack) {
        if (apiUsing) {
            return;
        }
        apiUsing = true;
        CossBatchSignResult result = new CossBatchSignResult();
        // Only userId is validated; pin and taskIds are passed to the task as received.
        if (StringUtil.isEmpty(userId)) {
            result.setErrCode("0x12200001");
            result.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");

            apiUsing = false;
            callBack.onCossBatchSignResult(result);
            return;
        }
        // apiUsing stays true after dispatch.
        ApiTaskExecutor.execute(new BatchSignTask(this, context, userId, pin, taskIds, callBack));
    }

    /**
     * 批量签名免密时间设置
     *
     * @param userId 用户ID
     * @param signTime 免密时间，须在0-86400之间
     * @param callBack 回调
     */
    public void cossSetAutoSignTime(final Context context,
                                    final String userId,
                                    final int signTime,
                                    final CossSetAutoSignTimeCallBack callBack) {
        // Shares the busy flag with the signing calls, so it is dropped while one of them is in
        // flight.
        if (apiUsing) {
            return;
        }

        apiUsing = true;
        CossBatchSignResult result = new CossBatchSignResult();
        if (StringUtil.isEmpty(userId)) {
            result.setErrCode("0x12200001");
            result.setErrMsg("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");

            apiUsing = false;
            callBack.onCossSetAutoSignTimeResult(result);
            return;
        }
        // The range is inclusive at both ends: 0 and 86400 pass, while -1 and 86401 fail with the
        // time error code. The result is reported through a CossBatchSignResult.
        if (0 > signTime || 86400 < signTime) {
            result.setErrCode("0x81400011");
            result.setErrMsg("\u65f6\u95f4\u53c2\u6570\u9700\u57280-86400\u4e4b\u95f4");

            apiUsing = false;
            callBack.onCossSetAutoSignTimeResult(result);
            return;
        }

        // The validated signTime is handed to the task unchanged.
        ApiTaskExecutor.execute(new SetAutoSignTimeTask(this, context, userId, signTime, callBack));
    }

}
