/*
 * Runs on the UI thread the follow-up steps that the multi-mode signing activity and its listeners
 * request by message code, reading and changing fields of that activity. Code 1 is sent by
 * PhotoCacheTask after a photo is saved, and code 4 by PdfLoadListener after a PDF loads. Codes
 * not handled here are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;
import android.view.View;

import com.renlatix.fjcacertsdk.UIHandler;

import org.json.JSONObject;

final class MultiModeMessageHandler implements UIHandler.IHandler {
    final SignFileMultiModeActivity activity;

    MultiModeMessageHandler(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject object;
        switch (msg.what) {
            // The saved photo is placed in mode 1 with page turning and dragging off, and its path
            // is kept in lastPath for the facePicPath result field.
            case 1:
                activity.pagesInterface.setTouchTurnPageEnable(false);
                activity.pagesInterface.setDragPDF(false);
                activity.placeSignature(1, activity.signedPath);
                activity.lastPath = activity.signedPath;
                return;
            case 3:
                activity.openFile(activity.stampData.mFileString);
                return;
            case 4:
                activity.addOldSeal();
                return;
            case 5:
                activity.progressDialog.dismiss();
                activity.signLayout.setVisibility(View.GONE);
                activity.topLayout.setVisibility(View.VISIBLE);
                activity.pagesInterface.setSelState(activity.stampData.curKeyString, 0);
                activity.pagesInterface.setTouchMode(1);
                activity.pagesInterface.setTouchTurnPageEnable(true);
                activity.pagesInterface.setDragPDF(true);
                // Only the step that moves stampType from 0 to 1 while a photo is required turns
                // the stamp button into a camera button. Every other pass hides the button, for
                // example a step from 1 to 2.
                activity.stampType++;
                if (activity.stampType != 1 || !activity.needTakePhoto) {
                    activity.stampButton.setVisibility(View.GONE);
                    return;
                } else {
                    activity.stampButton.setImageResource(Utils.getDrawableId(activity, "renlatix_takephoto", "drawable"));
                    return;
                }
            case 6:
                activity.progressDialog.dismiss();
                Utils.promptDialog(activity, activity.errorMessage);
                // Cleared so that a later error does not show this text again.
                activity.errorMessage = "";
                return;
            case 7:
                activity.progressDialog.dismiss();
                object = new JSONObject();
                try {
                    object.put("signEdcPath", activity.savePath);
                    object.put("signPicPath", activity.selectedSignPath);
                    if (activity.wantsExport) {
                        object.put("facePicPath", activity.lastPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing backslashes undoes the slash escaping in the JSON text, so \/x\/a.edc
                // becomes /x/a.edc, but it also drops any other backslash.
                activity.resultMessage = object.toString().replace("\\", "");
                activity.finishWithSuccess(activity.resultMessage);
                return;
            case 8:
                activity.progressDialog.dismiss();
                // Without a stored default PIN the login screen opens for export; with one,
                // pendingAction records export before the PIN login starts.
                if (Utils.isEmpty(Global.defaultCertPwd)) {
                    activity.openLogin("export");
                    return;
                }
                activity.pendingAction = "export";
                activity.loginWithPin(Global.defaultCertPwd);
                return;
            default:
                return;
        }
    }
}
