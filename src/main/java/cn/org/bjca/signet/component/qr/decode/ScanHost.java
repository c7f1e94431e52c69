package cn.org.bjca.signet.component.qr.decode;

import android.os.Handler;

import cn.org.bjca.signet.component.qr.scan.ScanCallback;

/**
 * The scan screen as the decode thread sees it: its handler receives the decode results.
 */
public interface ScanHost extends ScanCallback {
    Handler getHandler();
}
