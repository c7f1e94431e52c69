/*
 * Installs a key listener on a dialog that consumes every key except Back, so scanner key presses
 * stop at the dialog while it is showing and Back still reaches its default handling.
 */
package com.dorravan.mpt.nurse.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框显示期间屏蔽扫描键：除返回键外的按键由对话框吃掉，不再传给下面的界面
 */
public class ScanDialogUtil {

    public static void setDisenabledScanDialog(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
