package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

/**
 * Closes the signature screen when the user declines to grant its permissions.
 */
class PermissionCancelListener implements DialogInterface.OnClickListener {
    final SignatureActivity activity;

    PermissionCancelListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
