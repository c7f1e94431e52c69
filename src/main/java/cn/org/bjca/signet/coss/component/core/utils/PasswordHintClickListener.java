package cn.org.bjca.signet.coss.component.core.utils;

import android.content.DialogInterface;

/**
 * "确定" of the PIN length hint.
 */
final class PasswordHintClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
