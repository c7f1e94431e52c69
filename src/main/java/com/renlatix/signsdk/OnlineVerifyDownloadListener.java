/*
 * Receives the outcome of the online-verification download dialog and reports it through
 * openSealVerify. Downloaded files are checked with CRLDeal.verifyOnLine, download errors show a
 * fixed connection-failure text, and a cancel shows nothing.
 */
package com.renlatix.signsdk;

import com.renlatix.secseal.CRLDeal;

import java.util.List;

final class OnlineVerifyDownloadListener implements DownloadDialog.DownloadListner {
    final SignFileMultiModeActivity activity;

    OnlineVerifyDownloadListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnOK(List<String> paths) {
        String[] verifyResult = CRLDeal.verifyOnLine(activity, paths);
        // An empty first element reports failure and a first element with the pass text reports a
        // pass; any other result shows the second element as the reason.
        if (verifyResult[0].equals("")) {
            activity.openSealVerify("验证失败");
        } else if (verifyResult[0].contains("验证通过")) {
            activity.openSealVerify("验证通过");
        } else {
            activity.openSealVerify(verifyResult[1]);
        }
    }

    @Override
    public void OnError(List<String> errmsgs) {
        String tips = "在线验证信息加载失败，原因：\r\n";
        for (int i = 0; i < errmsgs.size(); i++) {
            tips = tips + (i + 1) + "." + errmsgs.get(i) + "\r\n";
        }
        activity.openSealVerify("在线验证失败,无法连接服务器");
    }

    @Override
    public void OnCancel() {
    }
}
