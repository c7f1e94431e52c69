/*
 * Writes a certificate's details into the certMessage preferences, each encrypted with
 * CommonUtils.encryptSPInfo. It then starts MyCertInfoActivity and checks that the shown fields
 * are the decrypted values and that the title button finishes the activity.
 */
package com.renlatix.fjcacertsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 6: the stored certificate's details, decrypted, and the back button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyCertInfoActivityTest {

    @Test
    public void showsTheStoredCertificateDecrypted() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the activity reads them
        // during setup.
        context.getSharedPreferences("certMessage", Context.MODE_PRIVATE).edit()
                .putString("certName", CommonUtils.encryptSPInfo(context, "张三"))
                .putString("certIdCard", CommonUtils.encryptSPInfo(context, "11010519491231002X"))
                .putString("certBfz", CommonUtils.encryptSPInfo(context, "CN=mkey_itf Test CA"))
                .putString("certBegin", CommonUtils.encryptSPInfo(context, "2026-12-17 00:00:00"))
                .putString("certEnd", CommonUtils.encryptSPInfo(context, "2027-12-17 00:00:00"))
                .putString("certSn", CommonUtils.encryptSPInfo(context, "1A2B"))
                .putString("certEncrypted", CommonUtils.encryptSPInfo(context, "certEncrypted"))
                .putString("certSnEncrypted", CommonUtils.encryptSPInfo(context, "certSnEncrypted"))
                .commit();
        // setup runs create, start and resume, so the views are filled before the assertions read
        // them.
        Activity activity = Robolectric.buildActivity(MyCertInfoActivity.class).setup().get();
        assertEquals("张三", text(activity, "cert_name"));
        assertEquals("11010519491231002X", text(activity, "cert_idcard"));
        assertEquals("CN=mkey_itf Test CA", text(activity, "cert_bfz"));
        assertEquals("2027-12-17 00:00:00", text(activity, "cert_enddate"));
        // The serial "1A2B" must appear with a line break after its first two characters.
        assertEquals("1A\n2B", text(activity, "cert_sn"));
        // The title button is found by resource name like the text views, and clicking it must put
        // the activity into finishing.
        activity.findViewById(ResourceUtils.getDrawableId(activity, "titleBtn", "id")).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, String id) {
        // Resolves the view id from its name at run time, with "id" as the resource type, and
        // returns the text shown.
        return ((TextView) activity.findViewById(ResourceUtils.getDrawableId(activity, id, "id"))).getText().toString();
    }
}
