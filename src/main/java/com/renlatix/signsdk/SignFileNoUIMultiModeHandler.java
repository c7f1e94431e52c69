/*
 * Handles messages for the multi-mode signing activity that has no UI. Code 3 loads the PDF from
 * m_StampData, 4 checks the certificate and logs in, and 8 runs CheckPassword with the default
 * password in export mode. Code 6 reports errmsg with "0001", and 7 reports a JSON of the output
 * paths with "0000". Results go to SignFileMoreSDKInstance.resultCallBack, after which the
 * activity finishes; unlisted codes are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

import org.json.JSONObject;

final class SignFileNoUIMultiModeHandler implements UIHandler.IHandler {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeHandler(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.loadPdfFile(activity.m_StampData.mFileString);
                break;
            case 4:
                activity.checkCertAndLogin();
                break;
            case 8:
                // With no default password set, code 8 does nothing.
                if (!Utils.isEmpty(Global.defaultCertPwd)) {
                    activity.m_strOperatorType = "export";
                    activity.CheckPassword(Global.defaultCertPwd);
                }
                break;
            case 6:
                if (SignFileMoreSDKInstance.resultCallBack != null) {
                    String type = "0001";
                    SignFileMoreSDKInstance.resultCallBack.ResCallBack(type, activity.errmsg);
                    activity.finish();
                }
                break;
            case 7:
                // The JSON holds signEdcPath and signPicPath, plus facePicPath only when
                // AppendixPic is true.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("signEdcPath", activity.m_savePath);
                    jsonObject.put("signPicPath", activity.m_ResPicFile);
                    if (activity.AppendixPic) {
                        jsonObject.put("facePicPath", activity.m_PicPathFile);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String jsonInfo=jsonObject.toString();
                // Strips every backslash from the JSON text, so an escaped path such as
                // "\/sdcard\/a.edc" becomes "/sdcard/a.edc".
                jsonInfo=jsonInfo.replace("\\","");
                activity.strMessage = jsonInfo;
                // With no callback registered, the activity is not finished.
                if (SignFileMoreSDKInstance.resultCallBack != null) {
                    String type = "0000";
                    SignFileMoreSDKInstance.resultCallBack.ResCallBack(type, activity.strMessage);
                    activity.finish();
                }
                break;
        }
    }
}
