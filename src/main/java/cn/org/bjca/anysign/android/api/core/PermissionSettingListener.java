/*
 * Sends the user to the system details page of this app when they choose to go to settings from
 * the permission prompt, so the permissions can be granted there.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings page so the user can grant the signature screen's permissions.
 */
class PermissionSettingListener implements DialogInterface.OnClickListener {
    final SignatureActivity activity;

    PermissionSettingListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI carrying the app's own package name selects which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
