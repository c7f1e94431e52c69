/*
 * Base implementation of the MobileCA contract that keeps a CA type, the loaded user and context,
 * a current status and a list of status listeners. State changes go through the setStatus
 * overloads, which tell every registered listener about the new status code, description and
 * optional detail in a SUCCESS result, but only when the status enum actually changes. Results
 * reach the business app only through checkAndCallBack, which stamps the CA type on them.
 * errorResultCallBack formats error text as the CA type, then the code in brackets, then the
 * message. Every interface operation answers with an ERROR result saying it is not implemented
 * unless a subclass overrides it.
 */
package com.soldevik.mobile.ca.impl;

import android.content.Context;

import com.soldevik.mobile.ca.MobileCA;
import com.soldevik.mobile.ca.MobileCACallBack;
import com.soldevik.mobile.ca.MobileCAResult;
import com.soldevik.mobile.ca.common.MobileCAResultEnum;
import com.soldevik.mobile.ca.common.MobileCAStatus;
import com.soldevik.mobile.ca.common.MobileCAStatusEnum;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.galnoto.common.view.XProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MobileCA接口的实现基类
 *
 */
public class MobileCAImpl implements MobileCA {

    /**
     * Field initializers run before this body, so caType is already "NONE" here and a null config
     * keeps it, giving an ERROR_FORMAT of "NONE[%s] %s". ERROR_FORMAT is built only once, so
     * changing caType afterwards does not change it.
     */
    public MobileCAImpl(MobileCAConfig config) {
        this.config = config;

        if (config != null) {
            caType = config.getCaType();
        }
        ERROR_FORMAT = caType + "[%s] %s";
    }

    /** 总配置 */
    protected MobileCAConfig config;

    /** CA类型 */
    protected String caType = "NONE";

    /** 错误信息格式：CA类型[错误码] 错误信息 */
    protected String ERROR_FORMAT;

    /** 设备信息 */
    protected static final String DEVICE = android.os.Build.MODEL + "_" + android.os.Build.SERIAL;

    /**
     * Set by loadUser and null until that is called.
     */
    protected MobileCAUser user;

    /** 业务层应用App上下文 */
    protected Context context;

    /** 状态管理 */
    private MobileCAStatus status = new MobileCAStatus();

    /** 状态监听 */
    private List<StatusListener> statusListenerList = new ArrayList<>();

    /** 获取状态 */
    protected MobileCAStatusEnum getStatusEnum() {
        return status.getStatusEnum();
    }

    /** 设置状态和信息 */
    protected void setStatus(MobileCAStatus s) {
        // This local variable shadows the status field, so the comparisons below name the field
        // explicitly as this.status.
        MobileCAStatusEnum status = s.getStatusEnum();
        // 同步监听状态
        if (this.status.getStatusEnum() != status && statusListenerList.isEmpty() == false) {
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
            result.setDataItem("statusCode", status.getStatusCode());
            result.setDataItem("description", status.getDescription());
            result.setDataItem("detail", s.getDetail());
            // Listeners run before the field is replaced, so a listener that reads getStatusEnum
            // still sees the old state. A change to the same enum notifies nobody, but the new
            // object is still stored.
            for (StatusListener listener : statusListenerList) {
                listener.statusChange(status, result);
            }
        }
        // Unlike the other overloads, this stores the caller's object itself instead of updating
        // the existing one, so later changes to s affect the stored status.
        this.status = s;
    }

    /** 设置状态和信息 */
    protected void setStatus(MobileCAStatusEnum status, String detail) {
        // 同步监听状态
        if (this.status.getStatusEnum() != status && statusListenerList.isEmpty() == false) {
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
            result.setDataItem("statusCode", status.getStatusCode());
            result.setDataItem("description", status.getDescription());
            result.setDataItem("detail", detail);
            for (StatusListener listener : statusListenerList) {
                listener.statusChange(status, result);
            }
        }
        // The existing status object is updated in place, and the detail is stored even when the
        // enum did not change and no listener was told.
        this.status.setStatus(status, detail);
    }

    /** 设置状态 */
    protected void setStatus(MobileCAStatusEnum status) {
        // 同步监听状态
        if (this.status.getStatusEnum() != status && statusListenerList.isEmpty() == false) {
            // No detail item is added in this case, and the stored detail is cleared to null
            // below.
            MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
            result.setDataItem("statusCode", status.getStatusCode());
            result.setDataItem("description", status.getDescription());
            for (StatusListener listener : statusListenerList) {
                listener.statusChange(status, result);
            }
        }
        this.status.setStatus(status, null);
    }

    /** 加载用户 */
    public void loadUser(MobileCAUser user, Context context) {
        // Until this is called, user and context are null.
        this.user = user;
        this.context = context;
    }

    /** 回调业务层应用的回调函数 */
    protected void checkAndCallBack(MobileCACallBack callBack, MobileCAResult result, boolean keep) {
        // A null callback or a null result is dropped silently. Otherwise the result gets caType
        // before it is delivered.
        if (callBack != null && result != null) {
            result.setCaType(caType);
            callBack.onResult(result, keep);
        }
    }

    /** 回调业务层应用的回调函数 */
    protected void errorResultCallBack(String code, String message, MobileCACallBack callBack, boolean keep) {
        // Example: with caType "NONE", code "101" and message "timeout", the error text is
        // "NONE[101] timeout".
        checkAndCallBack(callBack, new MobileCAResult(MobileCAResultEnum.ERROR, String.format(ERROR_FORMAT, code, message)), keep);
    }

    /** 全局加载框 */
    private XProgressDialog progressDialog;

    /** 显示全局加载框 */
    protected void showProgressDialog(Context context, String message) {
        // Any dialog still held is dismissed first, so two dialogs never stack.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new XProgressDialog(context, message);
        progressDialog.show();
    }

    /** 取消全局加载框 */
    protected void dismissProgressDialog() {
        // The reference is kept after dismissing, so a later showProgressDialog dismisses it again
        // before it creates a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** 设置状态监听 */
    @Override
    public void setStatusListener(StatusListener statusListener) {
        // Listeners are only appended. Registering the same listener twice makes it receive each
        // change twice, and a null entry throws when a change is broadcast.
        statusListenerList.add(statusListener);
    }

    /** 获取状态信息 */
    @Override
    public void getStatus(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.SUCCESS);
        // Reports the current state without changing it, with keep false for this one-off reply.
        result.setDataItem("statusCode", this.status.getStatusEnum().getStatusCode());
        result.setDataItem("description", this.status.getStatusEnum().getDescription());
        result.setDataItem("detail", this.status.getDetail());
        checkAndCallBack(callBack, result, false);
    }

    /** 认证 */
    @Override
    public void verify(MobileCAParameter parameter, MobileCACallBack callBack) {
        // This operation and each one below reply with an ERROR result saying the method is not
        // implemented, with keep set to false.
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 注册 */
    @Override
    public void register(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 申请证书 */
    @Override
    public void applyCert(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 删除证书 */
    @Override
    public void deleteCert(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 证书信息 */
    @Override
    public void getCert(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 密码签名 */
    @Override
    public void signWithPin(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 指纹签名 */
    @Override
    public void signWithFingerprint(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 手写签名 */
    @Override
    public void signWithHandwriting(MobileCAParameter parameter, MobileCACallBack callBack) throws Exception {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 扫码签名 */
    @Override
    public void signWithScan(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 意见签名 */
    @Override
    public void signOpinion(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

    /** 刷新手机号 */
    @Override
    public void refreshMobilePhone(MobileCAParameter parameter, MobileCACallBack callBack) {
        MobileCAResult result = new MobileCAResult(MobileCAResultEnum.ERROR, "该方法未实现");
        checkAndCallBack(callBack, result, false);
    }

}
