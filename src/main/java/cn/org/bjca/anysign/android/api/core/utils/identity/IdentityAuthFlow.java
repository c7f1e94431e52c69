/*
 * Runs a real-name identity check for one signature and writes the outcome back to the signature
 * or seal memcache and listener. start() does the first step directly; every later step is a
 * Message posted to the IdentityHandler held in handler by AuthResultCallback, IdentifyCallback or
 * TransResultCallback. These all read this object's package fields. The order is server auth
 * request, SDK identify action, auth result request, then notifyResult; a failure at any step
 * jumps to MSG_FAILURE, which ends in notifyResult with FAIL.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.AnySignSealMemcache;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.CtidReturnParams;

import java.util.HashMap;
import java.util.Map;

/*对实名认证流程做封装，各步骤通过handler串联。
 * */

public class IdentityAuthFlow {

    Context context;
    private int signIndex;//通过签名返回实名，传入签名的索引
    private String bizType;//表明是签章还是文档处理
    /**
     * Created in start() and shown at once. The handler dismisses it before the identify action
     * and shows it again for the result request. TransResultCallback or the MSG_FAILURE case
     * dismisses it at the end.
     */
    LoadingDialog loadingDialog;//负责展示等待弹窗


    /**
     * Message codes of the flow. IdentityHandler switches on them and the callbacks send them.
     */
    static final int MSG_START_IDENTIFY = 0;//开启实名认证
    static final int MSG_REQUEST_AUTH = 1;//实名认证完成后，请求认证结果
    static final int MSG_AUTH_SUCCESS = 2;
    static final int MSG_FAILURE = 3;//认证出现异常，直接返回异常信息

    /**
     * Status string the SDK returns on success, compared against the status in start() and in
     * IdentifyCallback.
     */
    String successCode = "0x0000";
    /**
     * Fixed message that both HTTP callbacks report on any transport failure.
     */
    String networkErrorMsg = "网络异常";
    /**
     * Copied into the BJCAAuthModel when the handler starts the identify action.
     */
    String name = "";
    String idNumber = "";

    public IdentityAuthFlow(Context context, String name, String idNumber, int signIndex, String bizType) {
        this.context = context;
        this.name = name;
        this.idNumber = idNumber;
        this.signIndex = signIndex;
        this.bizType = bizType;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this flow, so
     * every step runs on that thread. Constructing the flow on a thread without a Looper throws.
     */
    Handler handler = new IdentityHandler(this);

    /**
     * Same as sendMessage but carries an AuthResult. It is called for MSG_AUTH_SUCCESS, whose case
     * casts obj back to AuthResult.
     */
    void sendResult(int what, AuthResult obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Inner class, so an instance is made through a flow, as in handler.flow.new AuthResult().
     * TransResultCallback fills result, resultMessage and transId, and the handler passes result
     * and transId on to notifyResult.
     */
    public class AuthResult {
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        String result;

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        private String resultMessage;

        public String getExtra1() {
            return extra1;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        private String extra1;

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        private String transId;

        public String getExtra2() {
            return extra2;
        }

        public void setExtra2(String extra2) {
            this.extra2 = extra2;
        }

        private String extra2;

        public String getExtra3() {
            return extra3;
        }

        public void setExtra3(String extra3) {
            this.extra3 = extra3;
        }

        private String extra3;

        public String getExtra4() {
            return extra4;
        }

        public void setExtra4(String extra4) {
            this.extra4 = extra4;
        }

        private String extra4;

        public String getExtra5() {
            return extra5;
        }

        public void setExtra5(String extra5) {
            this.extra5 = extra5;
        }

        private String extra5;

        public String getExtra6() {
            return extra6;
        }

        public void setExtra6(String extra6) {
            this.extra6 = extra6;
        }

        private String extra6;

        public String getExtra7() {
            return extra7;
        }

        public void setExtra7(String extra7) {
            this.extra7 = extra7;
        }

        private String extra7;

        public String getExtra8() {
            return extra8;
        }

        public void setExtra8(String extra8) {
            this.extra8 = extra8;
        }

        private String extra8;

    }

    /**
     * Wraps a step code and its String payload in a pooled Message. The handler runs it later in
     * queue order, not inside this call.
     */
    void sendMessage(int msgWhat, String msgObj) {

        Message msg = Message.obtain();
        msg.what = msgWhat;
        msg.obj = msgObj;
        handler.sendMessage(msg);

    }

    /**
     * Last step of the flow. The handler calls it with the transId on success, or with FAIL and
     * the error text on failure. A bizType of sps selects the signature memcache and listener; any
     * other value selects the seal ones.
     */
    void notifyResult(String result, String message) {

        OnSignatureResultListener onSignatureResultListenerImpl = null;
        OnSealSignResultListener onSealSignResultListenerImpl = null;

        // A success is stored on the matching IdentifyRecord and the success screen is opened; no
        // listener is called on this path.
        if (result.equals("SUCCESS")) {

            int signIndex2 = 0;

            // Indexes of 200 and above carry an offset: 203 maps to record 3, while 5 stays 5.
            signIndex2 = signIndex >= 200 ? signIndex - 200 : signIndex;

            if (bizType.equals("sps")) {
                // Every record whose signIndex matches is marked, so duplicates are all updated;
                // if nothing matches, the memcache is left unchanged.
                for (IdentifyRecord identifyRecord : AnySignMemcache.getInstance().getIdenfityObjs()) {
                    if (identifyRecord.signIndex == signIndex2) {
                        identifyRecord.identityResultMsg = message;
                        // The transId arrives as message, so it is stored in both fields.
                        identifyRecord.transId = message;
                        identifyRecord.identityResult = "SUCCESS";
                    }
                }
            } else {
                for (IdentifyRecord identifyRecord : AnySignSealMemcache.getInstance().getIdenfityObjs()) {
                    if (identifyRecord.signIndex == signIndex2) {
                        identifyRecord.identityResultMsg = message;
                        identifyRecord.transId = message;
                        identifyRecord.identityResult = "SUCCESS";
                    }
                }
            }

            // Receives the unreduced signIndex, for example 203 rather than 3.
            ActivityScreenUtils.onIdentifySuccess(context, signIndex, bizType);

        } else {


            // A failure goes straight to the registered listener; if there is none, nothing is
            // reported.
            if (bizType.equals("sps")) {
                AnySignMemcache instance = AnySignMemcache.getInstance();
                if (instance != null) {
                    onSignatureResultListenerImpl = instance.getOnSignatureResultListener();
                }
                if (onSignatureResultListenerImpl != null) {
                    SignResult signResult = new SignResult();
                    if (signIndex >= 200)
                        signIndex = signIndex - 200;
                    signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    signResult.signIndex = signIndex;
                    signResult.bjcaIdentityResult = result;
                    signResult.bjcaIdentityResultMsg = message;
                    onSignatureResultListenerImpl.onSignResult(signResult);
                }

            } else {
                AnySignSealMemcache instance = AnySignSealMemcache.getInstance();
                if (instance != null) {
                    onSealSignResultListenerImpl = instance.getOnSignatureResultListener();
                }
                if (onSealSignResultListenerImpl != null) {
                    SealSignResult sealSignResult = new SealSignResult();
                    sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    sealSignResult.signIndex = signIndex;
                    sealSignResult.bjcaIdentityResult = result;
                    sealSignResult.bjcaIdentityResultMsg = message;
                    onSealSignResultListenerImpl.onSignResult(sealSignResult);
                }
            }

        }
    }

    //开始实名认证
    public void start() {

        //将服务地址写入sdk
        BJCAIdentifyAPI.setAuthUrl(context, IdentityManager.getInstance().getAuthServiceUrl());

        // Shows the waiting dialog before the SDK init and the first request; the handler
        // dismisses it before the identify step or on failure.
        loadingDialog = new LoadingDialog(context, "");

        loadingDialog.show();
        CtidReturnParams ctidReturnParams = BJCAIdentifyAPI.initialCtidIdentify(
                context, CtidModelEnum.MODEL_0X42, CtidActionType.AUTH_ACTION);

        if (ctidReturnParams.getStatus().equals(successCode)) {
            Map<String, String> params = new HashMap<>();
            params.put("authInfo", ctidReturnParams.getValue());
            // Posts authInfo to the auth path under the configured service URL. AuthResultCallback
            // turns the reply into MSG_START_IDENTIFY or MSG_FAILURE.
            ApiClient.post(context, IdentityManager.getInstance().getAuthServiceUrl() + IdentityManager.getInstance().getAuthPath(), params, new AuthResultCallback(this));
        } else {
            // An init failure skips the network call and ends the flow through MSG_FAILURE with
            // the SDK's message.
            sendMessage(MSG_FAILURE, ctidReturnParams.getMessage());
        }
    }
}
