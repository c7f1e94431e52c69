package cn.org.bjca.signet.component.qr.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Told when a frame was decoded.
 */
public interface ScanCallback {
    void handleDecode(Result obj, Bitmap barcode);
}
