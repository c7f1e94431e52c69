package cn.org.bjca.signet.component.qr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.ResultCallback;

/**
 * The QR component as the COSS activity loads it by name: opens the scan screen and answers the
 * handler with what 1 and the scanned text, or what -1 and the error code.
 */
public class SignetQrApi {

    void useQrFuncInvoke(Context context, final Handler handler) {
        QRScanActivity.resultListener = new ResultCallback() {
            @Override
            public void onResult(QrResultBean resultBean) {
                if ("0x00000000".equals(resultBean.getErrCode())) {
                    handler.obtainMessage(1, resultBean.getQrCode()).sendToTarget();
                } else {
                    handler.obtainMessage(-1, resultBean.getErrCode()).sendToTarget();
                }
            }
        };
        Intent intent = new Intent(context, QRScanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
