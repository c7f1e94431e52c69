/*
 * The class apps call into. getCossApiInstance writes the app id and server URL onto the object
 * SignetCossApiCore.getInstance() returns and wraps it in a new SignetCossApi. Each instance
 * method forwards its arguments unchanged to a core method. Results come back through the callback
 * passed in, except for cossClearCert, which returns its result directly.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetSignImageCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

/**
 * Signet云签服务接口: the entry point apps use, over SignetCossApiCore set to the app id and the
 * COSS server address.
 */
public class SignetCossApi {
    /**
     * Every call goes to this core; it is fixed at construction.
     */
    private final SignetCossApiCore core;

    /**
     * Private, so instances come only from getCossApiInstance, which sets up the core first.
     */
    private SignetCossApi(SignetCossApiCore core) {
        this.core = core;
    }

    /**
     * @param appId   服务端分配的应用ID
     * @param servURL 服务地址, e.g. "http://host:port/coss"
     */
    public static SignetCossApi getCossApiInstance(String appId, String servURL) {
        // Each call writes appId and servURL again onto what getInstance returns. CertClearHelper
        // reads the app id back through SignetCossApiCore.getInstance().getAppId() as well.
        SignetCossApiCore core = SignetCossApiCore.getInstance();
        core.setAppId(appId);
        core.setServURL(servURL);
        return new SignetCossApi(core);
    }

    public void cossGetUserState(Context context, String userId, CossGetUserStateCallBack callBack) {
        core.cossGetUserState(context, userId, callBack);
    }

    public void cossSignChallengePin(Context context, String userId, String transData, CossSignCallBack callBack) {
        core.cossSignChallengePin(context, userId, transData, callBack);
    }

    public void cossGetCert(Context context, String userId, CertType certType, CossGetCertCallBack callBack) {
        core.cossGetCert(context, userId, certType, callBack);
    }

    public void cossReqCertWithPin(Context context, String userId, String pin, CossReqCertCallBack callBack) {
        core.cossReqCertWithPin(context, userId, pin, callBack);
    }

    /**
     * The only synchronous call here: the result is returned to the caller instead of arriving
     * through a callback.
     */
    public CossClearCertResult cossClearCert(Context context, String userId, CertType certType) {
        return core.cossClearCert(context, userId, certType);
    }

    public void cossSignWithPin(Context context, String userId, String signData, String pin, CossSignPinCallBack callBack) {
        core.cossSignWithPin(context, userId, signData, pin, callBack);
    }

    public void cossQrSignWithPin(Context context, String userId, String pin, CossSignCallBack callBack) {
        core.cossQrSignWithPin(context, userId, pin, callBack);
    }

    /** 上传手写签名图片 */
    public void cossSetSignatureImage(Context context, String userId, SetSignImgType setSignImgType, CossUploadSignatureImageCallBack callBack) {
        // Forwards to the core's CossUploadSignature with the user id; cossSetSignImageOnly below
        // takes no user id at all.
        core.CossUploadSignature(context, userId, setSignImgType, callBack);
    }

    /** 只生成签名图片, 不上传 */
    public void cossSetSignImageOnly(Context context, SetSignImgType setSignImgType, CossSetSignImageCallBack callBack) {
        core.setSignImage(context, setSignImgType, callBack);
    }

    public void cossGetSignPic(Context context, String userId, String signId, CossGetSignPicCallBack callBack) {
        core.cossGetSignPic(context, userId, signId, callBack);
    }
}
