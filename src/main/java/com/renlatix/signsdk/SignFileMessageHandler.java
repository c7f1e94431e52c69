/*
 * Routes numbered messages to SignFileActivity steps: 3 opens the file named in stampData and 4
 * loads seals. Codes 5 to 8 first close the progress dialog and then finish a step. Other codes
 * are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

final class SignFileMessageHandler implements UIHandler.IHandler {
    final SignFileActivity activity;

    SignFileMessageHandler(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                this.activity.openFile(this.activity.stampData.mFileString);
                return;
            case 4:
                this.activity.loadSeals();
                return;
            case 5:
                this.activity.progressDialog.dismiss();
                // Returns from signing to viewing: it hides the sign layout, shows the top bar,
                // selects the current key, and re-enables page turning and dragging.
                this.activity.signLayout.setVisibility(8);
                this.activity.topLayout.setVisibility(0);
                this.activity.pageController.setSelState(this.activity.stampData.curKeyString, 0);
                this.activity.pageController.setTouchMode(1);
                this.activity.pageController.setTouchTurnPageEnable(true);
                this.activity.pageController.setDragPDF(true);
                return;
            case 6:
                this.activity.progressDialog.dismiss();
                Utils.promptDialog(this.activity, this.activity.resultMessage);
                // Cleared after showing, so a later prompt starts from an empty message.
                this.activity.resultMessage = "";
                return;
            case 7:
                this.activity.progressDialog.dismiss();
                // Success result: code "0000" with the save path as its description, returned
                // through backActivity.
                this.activity.errorCode = "0000";
                this.activity.errorDesc = this.activity.savePath;
                Utils.backActivity(this.activity, this.activity.errorCode, this.activity.errorDesc, SignFileSDKInstance.RES);
                return;
            case 8:
                this.activity.progressDialog.dismiss();
                // Export needs login; with no stored default password the login screen opens, and
                // otherwise that password is used directly with the action set to export.
                if (Global.defaultCertPwd.isEmpty()) {
                    this.activity.startLogin("export");
                    return;
                }
                this.activity.loginAction = "export";
                this.activity.loginWithPassword(Global.defaultCertPwd);
                return;
            default:
                return;
        }
    }
}
