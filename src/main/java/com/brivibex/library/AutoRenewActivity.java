/*
 * Shows one screen whose content comes only from the auto_renew layout resource, with no other
 * logic.
 */
package com.brivibex.library;

import android.app.Activity;
import android.os.Bundle;

public class AutoRenewActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_renew);
    }
}
