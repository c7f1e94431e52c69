/*
 * Exposes native operations to JavaScript in a WebView and forwards each one to background tasks
 * or to the activity handler. Most bridge methods parse their JSON or text argument into a Bundle
 * or ResultStore entries, then start a task on the shared static SignetCossApiActivity.workThread.
 * Others post message codes such as 2115 and 2024, or show popups and toasts. Every task except
 * ReactivateTask receives the same handler, and signSettingBack uses the context as an Activity.
 */
package cn.org.bjca.signet.coss.component.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamEnterActiveDevice;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamUserActiveDevice;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.enums.IdCardType;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.interfaces.BridgeInterface;
import cn.org.bjca.signet.coss.component.core.listener.CallbackHost;
import cn.org.bjca.signet.coss.component.core.task.ActiveDeviceTask;
import cn.org.bjca.signet.coss.component.core.task.ActiveUserTask;
import cn.org.bjca.signet.coss.component.core.task.IdSubmitTask;
import cn.org.bjca.signet.coss.component.core.task.InputNumberTask;
import cn.org.bjca.signet.coss.component.core.task.ReactivateTask;
import cn.org.bjca.signet.coss.component.core.task.UserActiveTask;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

public class WebBridge implements CallbackHost.RetryListener,BridgeInterface {
    private Context context;
    private SignetBaseCallBack callBack;
    private Handler handler;
    private WebView webView;

    /**
     * Leaves every field null; only code inside the class can call it.
     */
    private WebBridge() {
    }

    public WebBridge(Context context, WebView webView, SignetBaseCallBack callBack, Handler handler) {
        this.context = context;
        this.webView = webView;
        this.handler = handler;
        this.callBack = callBack;
    }

    @JavascriptInterface
    @Override
    public void signSettingBack() {
        // In Android's ActivityInfo constants, orientation 0 is landscape and 1 is portrait, so a
        // landscape page is turned back to portrait before the 2115 cancel message is sent. The
        // context must be an Activity or the cast throws.
        if (((Activity) this.context).getRequestedOrientation() == 0) {
            ((Activity) this.context).setRequestedOrientation(1);
        }

        CallbackDispatcher.sendMessage(2115, null, this.handler);
    }

    @JavascriptInterface
    @Override
    public void alertWarnig(String msg) {
        // Shows msg in a TYPE_TIP popup that is also given the handler.
        PopupHelper.showConfirmPopup(this.context, msg, this.handler, PopupHelper.PopupType.TYPE_TIP);
    }

    @JavascriptInterface
    @Override
    public void activeUser(String jsonStr) {
        // Each start replaces the static workThread reference; a thread started earlier is not
        // stopped by this assignment.
        SignetCossApiActivity.workThread = new Thread(new ActiveUserTask(this.context, this.handler, jsonStr));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void userActiveDevice(String jsonStr) {
        ParamUserActiveDevice entity = JsonUtil.fromJson(jsonStr, ParamUserActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", entity.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", entity.getIdCardNumber());
        bundle.putString("BUNDLE_KEY_CARD_TYPE", "SF");
        // REQ_CODE must be present and numeric in resultMap: a missing value becomes "null" and
        // Integer.parseInt throws. 2203 selects UserActiveTask; any other code selects
        // ActiveDeviceTask with the same bundle.
        if (Integer.parseInt(String.valueOf(ResultStore.resultMap.get("REQ_CODE"))) == 2203) {
            SignetCossApiActivity.workThread = new Thread(new UserActiveTask(this.context, this.handler, bundle));
            SignetCossApiActivity.workThread.start();
        } else {
            SignetCossApiActivity.workThread = new Thread(new ActiveDeviceTask(this.context, this.handler, bundle));
            SignetCossApiActivity.workThread.start();
        }

    }

    @JavascriptInterface
    @Override
    public void enterpriseActiveDevice(String jsonStr) {
        ParamEnterActiveDevice entity = JsonUtil.fromJson(jsonStr, ParamEnterActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", entity.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", entity.getIdCard());
        bundle.putString("BUNDLE_KEY_CARD_TYPE", IdCardType.SF.toString());
        // Enterprise activation adds the organisation to the same keys used for personal
        // activation and always goes to ActiveDeviceTask.
        bundle.putString("BUNDLE_KEY_ENTER_ORG", entity.getORG());
        SignetCossApiActivity.workThread = new Thread(new ActiveDeviceTask(this.context, this.handler, bundle));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void reactive() {
        // Only this task is built without the handler.
        SignetCossApiActivity.workThread = new Thread(new ReactivateTask(this.context));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void inputNumber(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_MOBILE", number);
        // The number goes both into the task bundle and into resultMap under USER_MOBILE.
        ResultStore.resultMap.put("USER_MOBILE", number);
        SignetCossApiActivity.workThread = new Thread(new InputNumberTask(this.context, this.handler, bundle));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void showToast(String msg) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, msg, 0).show();
    }

    @Override
    public void notifyRetry() {
        CallbackDispatcher.sendMessage(2024, null, this.handler);
    }

    @JavascriptInterface
    @Override
    public void onSubmitIDInfo(String jsonStr) {
        // An empty payload skips the userInfoMap update, but IdSubmitTask still starts.
        // userInfoMap must already exist, for example as set by OcrResultHandler.
        if (!StringUtil.isEmpty(jsonStr)) {
            ConfirmIdPageInfoBean pageInfoBean = JsonUtil.fromJson(jsonStr, ConfirmIdPageInfoBean.class);
            ResultStore.userInfoMap.put("USER_NAME", pageInfoBean.getName());
            ResultStore.userInfoMap.put("USER_ID_CARD_NUMBER", pageInfoBean.getCardNum());
            ResultStore.userInfoMap.put("USER_ID_CARD_PERIOD", pageInfoBean.getPeriod());
        }

        SignetCossApiActivity.workThread = new Thread(new IdSubmitTask(this.context, this.handler));
        SignetCossApiActivity.workThread.start();
    }

}
