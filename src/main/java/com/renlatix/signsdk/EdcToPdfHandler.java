/*
 * Turns the conversion activity's handler messages into the SDK result callback. Code 3 reports
 * "0000" and code 4 reports "0001", both with the activity's message text, and the activity then
 * finishes. Other codes are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

final class EdcToPdfHandler implements UIHandler.IHandler {

    final EdcToPdfActivity activity;

    EdcToPdfHandler(EdcToPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // With no callback registered, the activity is not finished.
                if (SignFileSDKInstance.resultCallBack != null) {
                    String type = "0000";
                    SignFileSDKInstance.resultCallBack.ResCallBack(type, activity.message);
                    activity.finish();

                }
                break;
            case 4:
                if (SignFileSDKInstance.resultCallBack != null) {
                    String type = "0001";
                    SignFileSDKInstance.resultCallBack.ResCallBack(type, activity.message);
                    activity.finish();

                }
                break;
        }
    }
}
