package com.renlatix.tmp;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResScratchTest {
    @Test
    public void ids() {
        Context c = RuntimeEnvironment.getApplication();
        for (String s : new String[]{"renlatix_blue:color", "stamp_btn:id", "renlatix_sign_file_layout:layout", "renlatix_loading_dialog:style", "PdfView:id", "renlatix_takephoto:drawable", "renlatix_signtip:drawable", "sign_btn:id", "verify_layout:id"}) {
            String[] p = s.split(":");
            System.out.println("RES " + s + " = " + Integer.toHexString(c.getResources().getIdentifier(p[0], p[1], c.getPackageName())) + " pkg " + c.getPackageName());
        }
    }
}
