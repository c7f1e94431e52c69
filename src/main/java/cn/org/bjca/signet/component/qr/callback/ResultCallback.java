/*
 * Receives the result bean of a scan; SignetQrApi sets one on QRScanActivity.
 */
package cn.org.bjca.signet.component.qr.callback;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;

/**
 * 扫码结果回调
 */
public interface ResultCallback {
    void onResult(QrResultBean resultBean);
}
