/*
 * Checks the fingerprint capture path without a page. captureFinger on the CA server interface
 * starts FingerActivity through an intent; the test builds that activity itself and presses
 * capture until the callback fires. Three readers, told apart by USB vendor and product id, must
 * each hand back one image 256 pixels wide, with a height that depends on the reader. A fourth
 * test calls the reader library directly: with USB permission denied, the interfaces never become
 * ready and opening them returns -1.
 */
package com.soldevik.mobile.ca.bjcav2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.TextView;

import com.soldevik.mobile.ca.CaServerSignInterfaceFactory;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.common.CAServerCallBack;
import com.soldevik.mobile.ca.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FingerActivityTest {

    @Test
    public void capturesAFingerprintFromTheNidfpReaderAndHandsItBack() throws Exception {
        // The third argument is the expected image height. It is 360 for this reader and the next,
        // and 288 for the third.
        capture(6997, 772, 360);
    }

    @Test
    public void capturesAFingerprintFromTheIdworldReader() throws Exception {
        capture(1155, 22288, 360);
    }

    @Test
    public void capturesAFingerprintFromTheZaReader() throws Exception {
        capture(8457, 30264, 288);
    }

    @Test
    public void aDeniedUsbPermissionLeavesTheReaderUnopened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UsbDevice reader = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(reader, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(reader, "mVendorId", 6997);
        ReflectionHelpers.setField(reader, "mProductId", 772);
        // The device is added with permission not granted.
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, false);

        cn.dravivex.lib.finger.UsbPower usb = new cn.dravivex.lib.finger.UsbPower();
        // authorizeDevice answers true here even though permission is not held.
        assertEquals(true, usb.authorizeDevice(activity, 6997, 772));
        // Broadcasts the library's USB_PERMISSION action with granted set to false, then idles the
        // looper so that the broadcast is delivered.
        activity.sendBroadcast(new Intent("cn.dravivex.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, reader).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal, waitForInterfaces reports false and openDeviceInterfaces fails with
        // -1.
        assertEquals(false, usb.waitForInterfaces());
        assertEquals(-1, usb.openDeviceInterfaces());
    }

    /** The USB reader of that vendor and product id is plugged in, with permission; one capture. */
    private void capture(int vendorId, int productId, int height) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UsbDevice reader = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(reader, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(reader, "mVendorId", vendorId);
        ReflectionHelpers.setField(reader, "mProductId", productId);
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);

        final List<Object[]> results = new ArrayList<>();
        // The callback only records code and images. Nothing else signals completion, so the loop
        // below polls the list.
        CaServerSignInterfaceFactory.getCAServerSignInterface().captureFinger(activity, new CAServerCallBack() {
            @Override
            public void onCallback(int code, String msg, List<String> images) {
                results.add(new Object[]{code, images});
            }
        });
        // captureFinger only starts the activity. The started intent is taken from the shadow and
        // used to build FingerActivity, so whatever extras it carries reach that activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FingerActivity.class.getName(), intent.getComponent().getClassName());
        FingerActivity finger = Robolectric.buildActivity(FingerActivity.class, intent).setup().get();

        TextView msg = (TextView) finger.findViewById(R.id.tv_msg);
        // press "capture" until the reader, opened in the background, takes the image
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            // btn_one is pressed only while the prompt is not shown. Each round sleeps 50 ms and
            // idles the main looper, for at most 100 rounds, or about 5 s.
            if (!"请按压感应器采集指纹".contentEquals(msg.getText())) {
                finger.findViewById(R.id.btn_one).performClick();
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expects exactly one callback, with code 1 and a single Base64 image.
        assertEquals(1, results.size());
        assertEquals(1, results.get(0)[0]);
        @SuppressWarnings("unchecked")
        List<String> images = (List<String>) results.get(0)[1];
        assertEquals(1, images.size());
        Bitmap image = ToolUtils.base64ToBitmap(images.get(0));
        assertEquals(256, image.getWidth());
        assertEquals(height, image.getHeight());
    }
}
