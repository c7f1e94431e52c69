/*
 * One test: a SpinnerPopWindow shown over the activity's decor view must leave FLAG_NOT_FOCUSABLE
 * clear on its window.
 */
package com.galnoto.common.view;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpinnerPopWindowTest {

    /** The shown window itself takes focus, so back and taps outside close the popup the first time. */
    @Test
    public void shownPopupTakesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An anonymous subclass with an empty selectResult is enough, since nothing is selected;
        // overriding it needs package access, so the test sits in the same package.
        SpinnerPopWindow popup = new SpinnerPopWindow(activity, new Handler()) {
            @Override
            void selectResult(Object result) {
            }
        };
        popup.show(activity.getWindow().getDecorView());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // A zero result from masking the flags means the flag bit is clear and the window can take
        // focus.
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
