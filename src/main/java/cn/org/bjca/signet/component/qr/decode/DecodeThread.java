/*
 * Runs ZXing decoding on its own looper thread. run builds one MultiFormatReader from the
 * constructor's hints, creates the handler and then releases a latch, so getHandler blocks until
 * that handler exists. Posted frames are decoded one at a time, and each outcome goes back to the
 * ScanHost's handler. A quit message ends the loop and the thread.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import net.belrerix.sdk.R;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread. Message codes are the same R.drawable ids
 * ScanResultHandler uses: a frame comes as abc_btn_borderless_material, quit as
 * abc_btn_radio_material; the answer is abc_btn_check_to_on_mtrl_000 with the Result, or
 * abc_btn_check_material when no code was found.
 */
public final class DecodeThread extends Thread {
    private final ScanHost host;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    /**
     * Count of one, released in run only after the handler field is assigned.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(ScanHost host, Vector<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback) {
        this.host = host;
        // Null or empty formats fall back to QR only. The local variable is replaced, so the
        // caller's Vector is left unchanged.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hashtable.put throws NullPointerException on a null value, so resultPointCallback must
        // not be null.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            // continue
        }
        // If the wait is interrupted before run has created the handler, this returns null.
        return handler;
    }

    @Override
    public void run() {
        // Must come before new Handler(), which binds to the current thread's looper and throws
        // without one.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.drawable.abc_btn_borderless_material) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.drawable.abc_btn_radio_material) {
                    Looper.myLooper().quit();
                }
            }
        };
        ready.countDown();
        // Blocks here dispatching messages one by one, so decodes never overlap and the reader
        // needs no locking.
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints set in run, whereas plain decode clears them.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs after every frame, hit or miss, so no state carries into the next frame.
            reader.reset();
        }
        if (result != null) {
            // handleDecode runs on this decode thread, and before the result message is posted.
            host.handleDecode(result, null);
            Message.obtain(host.getHandler(), R.drawable.abc_btn_check_to_on_mtrl_000, result).sendToTarget();
        } else {
            Message.obtain(host.getHandler(), R.drawable.abc_btn_check_material).sendToTarget();
        }
    }
}
