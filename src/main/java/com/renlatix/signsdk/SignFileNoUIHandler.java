/*
 * Drives the signing activity that has no UI through handler codes. Code 3 loads the source file
 * from stampData, and 4 checks and signs. Code 8 logs in with the default certificate password for
 * export. Code 6 reports signError with "0001", and 7 reports the Base64 text of the EDC file at
 * edcPath with "0000". Reports go to SignFileSDKInstance.resultCallBack and then finish the
 * activity; unlisted codes are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.utils.FileUtils;

final class SignFileNoUIHandler implements UIHandler.IHandler {

    final SignFileNoUIActivity activity;

    SignFileNoUIHandler(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.loadSourceFile(activity.stampData.mFileString);
                break;
            case 4:
                activity.checkAndSign();
                break;
            case 8:
                // Without a default password, code 8 does nothing at all.
                if (!Utils.isEmpty(Global.defaultCertPwd)) {
                    // action is set first so it already reads "export" when loginDevice is called.
                    activity.action = "export";
                    activity.loginDevice(Global.defaultCertPwd);
                }
                break;
            case 6:
                if (SignFileSDKInstance.resultCallBack != null) {
                    String type = "0001";
                    SignFileSDKInstance.resultCallBack.ResCallBack(type, activity.signError);
                    activity.finish();
                }
                break;
            case 7:
                try {
                    // If encoding fails, the failure is reported with "0001" instead of
                    // "0000".
                    activity.errorMessage = FileUtils.encodeBase64File(activity.edcPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // With no callback registered, the activity stays open after the failure.
                    if (SignFileSDKInstance.resultCallBack != null) {
                        SignFileSDKInstance.resultCallBack.ResCallBack("0001", e.toString());
                        activity.finish();
                    }
                    // This break skips the success report below, so a failed encoding never also
                    // sends "0000".
                    break;
                }
                // On success, errorMessage holds the Base64 text and is sent as the "0000"
                // payload.
                if (SignFileSDKInstance.resultCallBack != null) {
                    String type = "0000";
                    SignFileSDKInstance.resultCallBack.ResCallBack(type, activity.errorMessage);
                    activity.finish();
                }
                break;
        }
    }
}
