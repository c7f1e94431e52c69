/*
 * Central dispatcher for SignetCossApiActivity. Each message code maps either to an activity
 * method or to a terminal step that writes ResultStore.resultMap, invokes the callback and
 * finishes the activity. Other handlers in this package and WebBridge reach these steps by posting
 * codes such as 2110, 2115 and 2024. Certificate-update codes read CertStatusUtil state and
 * activity.originalReqCode to choose between waiting, a status dialog, an error or continuing.
 * Unknown codes are ignored.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;

/**
 * 消息分发处理器，将 Handler 消息分发到具体方法
 */
class MainMessageHandler extends Handler {
    final SignetCossApiActivity activity;

    MainMessageHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes are matched on msg.what only; msg.obj is read just by 2119.
        switch (msg.what) {
            case 2021:
                activity.startNetworkTask();
                break;

            case 2119:
                // the received input is kept, then handled depending on the request code
                activity.pinInput = String.valueOf(msg.obj);
                // reqCode 4001 is set by case 4001 below, so a PIN entered after that path goes to
                // submitPin instead of dispatchPin.
                if (activity.reqCode == 4001) {
                    activity.submitPin(String.valueOf(msg.obj));
                } else {
                    activity.dispatchPin(String.valueOf(msg.obj));
                }
                break;

            case 2118:
                activity.verifySignPolicy();
                break;

            case 2024:
                activity.loadWebPage();
                break;

            case 2023:
                activity.startRequestByCode();
                break;

            // 2110 and 2111 write no error code, so the callback sees whatever resultMap already
            // holds. The activity finishes even when callBack is null.
            case 2110:
                if (activity.callBack != null) {
                    activity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_ACTIVITY_FINISH---callBack is null");
                }
                activity.finish();
                break;

            case 2111:
                if (activity.callBack != null) {
                    activity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_THREAD_REQ_FAIL---callBack is null");
                }
                activity.finish();
                break;

            // User cancel: writes the cancel code and, if a certificate update is in progress,
            // marks it UPDATING_FAILED before reporting.
            case 2115:
                ResultStore.resultMap.put("ERR_CODE", "0x11000001");
                ResultStore.resultMap.put("ERR_MSG", "用户取消操作");
                if (CertStatusUtil.isCertUpdating(activity)) {
                    CertStatusUtil.putString(activity, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                }
                if (activity.callBack != null) {
                    activity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_USER_CANCEL---callBack is null");
                }
                activity.finish();
                break;

            // Same cancel code as 2115, but the activity is not finished and the update status is
            // left alone.
            case 2026:
                ResultStore.resultMap.put("ERR_CODE", "0x11000001");
                ResultStore.resultMap.put("ERR_MSG", "用户取消操作");
                if (activity.callBack != null) {
                    activity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_PERMISSION_DENIED---callBack is null");
                }
                break;

            case 2025:
                // Posting to the WebView queues LoadPageRunnable on the UI thread through the
                // view's message queue.
                activity.webView.post(new LoadPageRunnable(activity));
                break;

            case 2117:
                activity.dispatchSecondStage();
                break;

            case 2027:
                activity.startWaitingForCert();
                break;

            // Three outcomes. If an update is running with old status TEMPORARY, the activity
            // finishes with its result when certUpdating is set and starts a cert check otherwise.
            // If an update is running with EXPERIED_LESS_THAN_ONE_MONTH, it reports 0x81400007.
            // Any other state ends as cert not generated; for example, when no update is running,
            // this always reaches finishCertNotGenerated.
            case 2028:
                if (CertStatusUtil.isCertUpdating(activity)
                        && "TEMPORARY".equals(CertStatusUtil.getString(activity, "OLD_CERT_STATUS"))) {
                    if (activity.certUpdating) {
                        activity.finishWithResult();
                    } else {
                        activity.startCertCheck();
                    }
                } else if (CertStatusUtil.isCertUpdating(activity)
                        && "EXPERIED_LESS_THAN_ONE_MONTH".equals(
                                CertStatusUtil.getString(activity, "OLD_CERT_STATUS"))) {
                    ResultStore.resultMap.put("ERR_CODE", "0x81400007");
                    ResultStore.resultMap.put("ERR_MSG", "操作失败，证书未导入，请等待证书导入");
                    activity.finishWithResult();
                } else {
                    activity.finishCertNotGenerated();
                }
                break;

            case 2029:
                // Requests whose originalReqCode is 1010 or 1013 skip waiting and the dialog; for
                // 2029 they end with the expired-certificate error 0x81400006 via 2110.
                if (activity.originalReqCode != 1010 && activity.originalReqCode != 1013) {
                    if (CertStatusUtil.isCertUpdating(activity)) {
                        activity.startWaitingForCert();
                    } else {
                        activity.showCertStatusDialog(2029);
                    }
                } else {
                    ResultStore.resultMap.put("ERR_CODE", "0x81400006");
                    ResultStore.resultMap.put("ERR_MSG", "证书已过期，请更新证书");
                    CallbackDispatcher.sendMessage(2110, null,
                            activity.handler);
                }
                break;

            case 2030:
                // For 1010 and 1013, code 2030 instead continues to dispatchSecondStage.
                if (activity.originalReqCode != 1010 && activity.originalReqCode != 1013) {
                    if (CertStatusUtil.isCertUpdating(activity)) {
                        activity.startWaitingForCert();
                    } else {
                        activity.showCertStatusDialog(2030);
                    }
                } else {
                    activity.dispatchSecondStage();
                }
                break;

            // 2031 and 2036 both start the waiting task; case 2020 below sends 2031 itself.
            case 2031:
            case 2036:
                activity.startWaitingTask();
                break;

            case 2033:
                activity.onCertUpdateError();
                break;

            case 4001:
                // Setting reqCode first makes the later PIN message 2119 route to submitPin.
                activity.reqCode = 4001;
                activity.verifySignPolicy();
                break;

            case 2039:
                activity.checkPrivacyThenStart();
                break;

            case 2020:
                ResultStore.resultMap.put("ERR_CODE", "0x00000000");
                ResultStore.resultMap.put("ERR_MSG", "成功");

                // Success is written before the branch, so on the 2031 path it stays in resultMap.
                // When certUpdateStatus is CERT_UPDATE and no update is running yet, the activity
                // stays open and goes on to the waiting task instead of reporting.
                if (activity.certUpdateStatus.equals("CERT_UPDATE")
                        && !CertStatusUtil.isCertUpdating(activity)) {
                    CallbackDispatcher.sendMessage(2031, null,
                            activity.handler);
                } else {
                    if (activity.callBack != null) {
                        activity.callBack.onSignetResult();
                    } else {
                        Log.e("bjca", "MSG_SIGNDATA_FINISH_SUCCESS---callBack is null");
                    }
                    activity.finish();
                }
                break;

            case 2022:
                // Success path with no cert-update branch: it always reports and finishes.
                ResultStore.resultMap.put("ERR_CODE", "0x00000000");
                ResultStore.resultMap.put("ERR_MSG", "成功");
                if (activity.callBack != null) {
                    activity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_SET_FINGER_SUCCESS---callBack is null");
                }
                activity.finish();
                break;

            case 2038:
                activity.startSignTask();
                break;

            case 2116:
                activity.startSealPlugin();
                break;

            case 2112:
                activity.startCertUpdate();
                break;

            case 2114:
                // Same action as 2023.
                activity.startRequestByCode();
                break;
                
            default:
                break;
        }
    }
}
