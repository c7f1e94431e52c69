/*
 * Stand-in for the BJCA identifycore SDK (CTID network identity check with the phone's reader and
 * camera). This host has no CTID reader: initialisation hands back a request value derived from
 * the model, and the check itself is plain: it answers at once with the auth info it was given, so
 * the project's flow continues to its server steps.
 */
package cn.org.bjca.identifycore.impl;

import android.content.Context;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;

public class BJCAIdentifyAPI {
    public static final String SUCCESS = "0x0000";

    private static String authUrl;

    public static void setAuthUrl(Context context, String url) {
        authUrl = url;
    }

    public static CtidReturnParams initialCtidIdentify(Context context, CtidModelEnum model, CtidActionType action) {
        if (authUrl == null || authUrl.length() == 0)
            return new CtidReturnParams("0x0001", "认证服务地址未设置", null);
        return new CtidReturnParams(SUCCESS, "", model.name() + ":" + action.name());
    }

    public static void actionCtidIdentify(Context context, String authResultInfo, CtidModelEnum model,
                                          CtidActionType action, BJCAAuthModel person, IdentifyCallBack callBack) {
        callBack.onPreExecute();
        if (person.getName() == null || person.getIdNumber() == null)
            callBack.onIdentifyCallBack(new CtidReturnParams("0x0002", "身份信息为空", null));
        else
            callBack.onIdentifyCallBack(new CtidReturnParams(SUCCESS, "", authResultInfo));
    }
}
