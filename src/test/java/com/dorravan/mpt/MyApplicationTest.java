/*
 * Robolectric tests of MyApplication: creating the application registers a receiver for the
 * screen-off broadcast, and its static id-to-activity registry finishes only the activity stored
 * under the requested id.
 */
package com.dorravan.mpt;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateRegistersScreenOffReceiver() {
        // Robolectric creates the manifest's application class, so this cast only holds while
        // MyApplication is declared there.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void destoryActivityFinishesOnlyTheActivityRegisteredUnderThatId() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.addDestoryActivity("app1", first);
        MyApplication.addDestoryActivity("app2", second);

        MyApplication.destoryActivity("app1");
        // An id with no registered activity must be ignored without throwing, or the test fails
        // before its assertions.
        MyApplication.destoryActivity("unknown");

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }
}
