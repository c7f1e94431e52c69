/*
 * Receives the OCR result map, which always replaces ResultStore.userInfoMap. For request 1015, or
 * any message other than what 1, its ERR_CODE and ERR_MSG are copied into resultMap, the callback
 * is called and the activity finishes. what 1 on other requests instead rebuilds the OCR
 * WebViewClient and reloads the page for another attempt.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.bean.params.OcrConfig;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

import java.util.Map;

class OcrResultHandler extends Handler {
    final SignetCossApiActivity activity;

    OcrResultHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Map for every message, including the retry one, because the cast runs
        // first.
        Map resultMap = (Map) msg.obj;
        ResultStore.userInfoMap = resultMap;
        // Request 1015 reports the map's codes whatever msg.what is.
        if (activity.reqCode == 1015) {
            ResultStore.resultMap.put("ERR_CODE", resultMap.get("ERR_CODE"));
            ResultStore.resultMap.put("ERR_MSG", resultMap.get("ERR_MSG"));
            SignetCossApiActivity.callBack.onSignetResult();
            activity.finish();
        } else {
            if (msg.what == 1) {
                // A retry needs TEMP_OCR_CONFIG as JSON and TEMP_OCR_CURRENT_TIME as a decimal
                // string in tempResults. The retry limit and current count are given to a new
                // WebViewClient before the page is posted again.
                String tempOcrConfig = ResultStore.tempResults.get("TEMP_OCR_CONFIG");
                OcrConfig baseConfigEntity = JsonUtil.fromJson(tempOcrConfig, OcrConfig.class);
                int OcrRetryTime = baseConfigEntity.getOcrRetryTime();
                String ocrTime = ResultStore.tempResults.get("TEMP_OCR_CURRENT_TIME");
                int OcrTime = Integer.parseInt(ocrTime);
                // The client and the posted runnable are both given this handler.
                activity.webView.setWebViewClient(new OcrWebViewClient(this, OcrRetryTime, OcrTime));
                activity.webView.post(new OcrPageRunnable(this));
            } else {
                ResultStore.resultMap.put("ERR_CODE", resultMap.get("ERR_CODE"));
                ResultStore.resultMap.put("ERR_MSG", resultMap.get("ERR_MSG"));
                SignetCossApiActivity.callBack.onSignetResult();
                activity.finish();
            }
        }
    }
}
