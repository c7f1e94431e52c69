/*
 * Both public methods route to showDialog with a different CommonDialog type constant. They return
 * the dialog the builder shows, so callers can keep it to dismiss it later.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galnoto.common.view.CommonDialog;
import com.galnoto.common.view.R;

/**
 * 按类型显示通用对话框（标题取类型对应的文字）
 */
public class CommonDialogUtil {

    public static CommonDialog showErrorDialog(Activity activity, String message) {
        return showDialog(activity, CommonDialog.TYPE_ERROR, message);
    }

    public static CommonDialog showExceptionDialog(Activity activity, String message) {
        return showDialog(activity, CommonDialog.TYPE_EXCEPTION, message);
    }

    private static CommonDialog showDialog(Activity activity, int type, String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setDialogType(type);
        builder.setMessage(message);
        // The only button, labelled from a library string resource, does nothing but dismiss the
        // dialog.
        builder.setPositiveButton(R.string.s_common_dialog_btn_positive_def, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.show();
    }
}
