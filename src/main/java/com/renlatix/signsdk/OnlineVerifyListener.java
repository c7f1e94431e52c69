/*
 * Reports online verification results to SignFileActivity after the download dialog ends. A
 * download error opens the verify screen with a fixed server-connection failure message, and a
 * cancel does nothing.
 */
package com.renlatix.signsdk;

import com.renlatix.secseal.CRLDeal;

import java.util.List;

final class OnlineVerifyListener implements DownloadDialog.DownloadListner {
    final SignFileActivity activity;

    OnlineVerifyListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void OnError(List<String> list) {
        String str = "在线验证信息加载失败，原因：\r\n";
        int i = 0;
        while (i < list.size()) {
            str = str + (i + 1) + "." + list.get(i) + "\r\n";
            i++;
        }
        this.activity.startVerifyActivity("在线验证失败,无法连接服务器");
    }

    @Override
    public final void OnOK(List<String> list) {
        String[] verifyOnLine = CRLDeal.verifyOnLine(this.activity, list);
        // The first entry from verifyOnLine decides the outcome: empty means failure, containing
        // the pass text means passed, and anything else shows the reason held in the second entry.
        if (verifyOnLine[0].equals("")) {
            this.activity.startVerifyActivity("验证失败");
        } else if (verifyOnLine[0].contains("验证通过")) {
            this.activity.startVerifyActivity("验证通过");
        } else {
            this.activity.startVerifyActivity(verifyOnLine[1]);
        }
    }

    @Override
    public final void OnCancel() {
    }
}
