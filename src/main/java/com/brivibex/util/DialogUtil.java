/*
 * Static helpers that build Android dialogs in the light Holo theme: spinner progress, alerts,
 * confirm and list dialogs, a plain Dialog around a given view, and XDialog prompts. Most make the
 * dialog non-cancelable, so a button is the only way to close it, and several put in a
 * dismiss-only listener or a string resource when a caller passes null for a button's handler or
 * label. Methods that return a Builder have already shown a dialog, and calling show on the
 * returned builder again creates a second one. commonDialog alone returns an unshown AlertDialog
 * that a caller can keep and reuse.
 */
package com.brivibex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivibex.library.R;
import com.brivibex.view.XDialog;

/**
 * dialog工具类
 */
public class DialogUtil {

    /**
     * Shared dismiss-only listener, used by the common-dialog helpers in place of a null button
     * handler.
     */
    static DialogInterface.OnClickListener defaultEvent = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * 旋转框对话框
     * @param spinLoadTitle 标题
     * @param spinLoadTip 提示
     */
    public static synchronized ProgressDialog showSpinnerProgressDialog(Context context,
                                                                        String spinLoadTitle, String spinLoadTip) {
        // Synchronized on the class; a failure anywhere while building or showing yields null, so
        // callers must handle a null return.
        ProgressDialog result;
        try {
            result = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            // 设置为不明确进度条
            result.setIndeterminate(true);
            // 设置进度条的样式
            result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            result.setTitle(spinLoadTitle);
            result.setMessage(spinLoadTip);
            result.setCancelable(false);
            result.show();
        } catch (Exception e) {
            result = null;

        }
        return result;
    }

    /**
     * 显示一个警告的弹出框
     *
     * @param title   标题
     * @param message 提示内容
     */
    public static synchronized AlertDialog showAlertDialog(Context context,
                                                          String title, CharSequence message) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        mAlertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(message);
        mAlertDialog.setCancelable(false);
        // Returns the shown AlertDialog itself rather than the builder, so the caller can dismiss
        // it directly.
        return mAlertDialog.show();

    }

    /**
     * 显示简单的弹出框,带事件
     *
     * @param title   标题
     * @param message 提示内容
     */
    public static synchronized AlertDialog.Builder showAlertDialogWithBtnEvent(
            Context context, String title, String message, DialogInterface.OnClickListener positiveEvn) {
        AlertDialog.Builder mSimpleDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        mSimpleDialog.setTitle(title);
        mSimpleDialog.setMessage(message);
        mSimpleDialog.setPositiveButton(context.getString(R.string.st_confirm),
                positiveEvn);
        mSimpleDialog.setCancelable(false);

        // The context must be an Activity; the dialog is shown only while that Activity is not
        // finishing, but the builder is returned either way.
        Activity mActivity = (Activity)context;
        if(mActivity == null || !mActivity.isFinishing()){
            mSimpleDialog.show();
        }
        return mSimpleDialog;
    }


    /**
     * 显示简单确认对话框,带自定义事件
     *
     * @param title    标题
     * @param message  提示内容
     * @param positive 点击确定的事件
     */
    public static AlertDialog.Builder showConfirmDialog(Context context, String title,
                                                       String message, DialogInterface.OnClickListener positive,
                                                       DialogInterface.OnClickListener negative) {
        AlertDialog.Builder mEvenDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        mEvenDialog.setTitle(title);
        mEvenDialog.setMessage(message);
        mEvenDialog.setCancelable(false);
        mEvenDialog.setPositiveButton("确定", positive);

        // A null negative handler is replaced with one that only dismisses.
        if (negative != null) {
            mEvenDialog.setNegativeButton("取消", negative);
        } else {
            mEvenDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        mEvenDialog.show();
        return mEvenDialog;
    }

    public static AlertDialog.Builder showCommonDialog(Context context,
                                                      String title, String message,String positiveTip,
                                                      DialogInterface.OnClickListener positive) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // A null positive handler falls back to defaultEvent and a null label falls back to the
        // dialog_btn_confim string.
        DialogInterface.OnClickListener pos = positive == null?defaultEvent:positive;

        dialog.setPositiveButton(
                positiveTip == null?context.getString(R.string.dialog_btn_confim):positiveTip, pos);

        dialog.show();
        return dialog;
    }

    public static AlertDialog.Builder showCommonDialog(Context context,
                                                      String title, String message,String positiveTip,
                                                      DialogInterface.OnClickListener positive,String negativeTip,
                                                      DialogInterface.OnClickListener negative) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        DialogInterface.OnClickListener pos = positive == null?defaultEvent:positive;

        // Handlers and labels are replaced independently, e.g. a given positive handler with a
        // null negative one gives a cancel button that only dismisses.
        DialogInterface.OnClickListener neg = negative == null?defaultEvent:negative;

        dialog.setPositiveButton(
                positiveTip == null?context.getString(R.string.dialog_btn_confim):positiveTip, pos);

        dialog.setNegativeButton(
                negativeTip == null?context.getString(R.string.dialog_btn_cancel):negativeTip, neg);

        dialog.show();
        return dialog;
    }

    public static AlertDialog commonDialog(Context context,
                                                      String title, String message,String positiveTip,
                                                      DialogInterface.OnClickListener positive,String negativeTip,
                                                      DialogInterface.OnClickListener negative) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);

        DialogInterface.OnClickListener pos = positive == null?defaultEvent:positive;

        DialogInterface.OnClickListener neg = negative == null?defaultEvent:negative;

        dialog.setPositiveButton(
                positiveTip == null?context.getString(R.string.dialog_btn_confim):positiveTip, pos);

        dialog.setNegativeButton(
                negativeTip == null?context.getString(R.string.dialog_btn_cancel):negativeTip, neg);

        // create() builds the dialog without showing it; the caller decides when to show it and
        // can still call setMessage on it later.
        return dialog.create();
    }

    public static AlertDialog.Builder showListDialog(Context context,
                                                    String title, String[] items, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder listDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        listDialog.setTitle(title);
        // Tapping an item calls listener with that item's index as which.
        listDialog.setItems(items, listener);
        listDialog.setCancelable(false);
        listDialog.show();
        return listDialog;
    }

    /**
     * 显示列表弹出框,带事件
     *
     * @param title     标题
     */
    public static synchronized AlertDialog.Builder showListDialogWithBtnEvent(
            Context context, String title,String[] items, DialogInterface.OnClickListener itemsEvn,DialogInterface.OnClickListener positiveEvn) {
        // Behaves like showListDialogWithStrBtnEvent, with st_confirm as the button label.
        return showListDialogWithStrBtnEvent(context,title,items,itemsEvn,positiveEvn,R.string.st_confirm);
    }

    /**
     * 显示列表弹出框,带事件
     *
     * @param title     标题
     */
    public static synchronized AlertDialog.Builder showListDialogWithStrBtnEvent(
            Context context, String title,String[] items, DialogInterface.OnClickListener itemsEvn,DialogInterface.OnClickListener positiveEvn,int positiveStr) {
        AlertDialog.Builder mSimpleDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        mSimpleDialog.setTitle(title);
        mSimpleDialog.setItems(items,itemsEvn);
        // positiveStr is a string resource id, resolved here through the context.
        mSimpleDialog.setPositiveButton(context.getString(positiveStr),
                positiveEvn);
        mSimpleDialog.setCancelable(false);

        // Same finishing-Activity check as in showAlertDialogWithBtnEvent.
        Activity mActivity = (Activity)context;
        if(mActivity == null || !mActivity.isFinishing()){
            mSimpleDialog.show();
        }
        return mSimpleDialog;
    }


    public static Dialog showDialog(Context context, View dialogView, int theme, Float widthScale) {
        Dialog mDialog = new Dialog(context, theme);
        mDialog.setContentView(dialogView);
        // The width is changed after show(); e.g. a 1080-pixel display with widthScale 0.8 gives
        // lp.width 864, and a null scale keeps the theme's width.
        mDialog.show();
        if (widthScale != null) {
            WindowManager windowManager = mDialog.getWindow().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = (int) (width * widthScale); // 新宽度
            mDialog.getWindow().setAttributes(lp);
        }
        return mDialog;
    }

    public static XDialog showErrorDialog(Context context, String title, String content,
                                          boolean showNegativeBtn, boolean showPositiveBtn,
                                          View.OnClickListener negativeEvent,
                                          View.OnClickListener positiveEvent) {
        // Uses the remind_error drawable as the tip image and passes every other argument through
        // unchanged.
        return showXDialog(context, title, content, R.drawable.remind_error,
                showNegativeBtn, showPositiveBtn, negativeEvent, positiveEvent);
    }

    public static XDialog showXDialog(Context context, String title, String content, int tipImgId,
                                      boolean showNegativeBtn, boolean showPositiveBtn,
                                      View.OnClickListener negativeEvent,
                                      View.OnClickListener positiveEvent) {

        final XDialog dialog = new XDialog(context, title, content, tipImgId, showNegativeBtn, showPositiveBtn);
        // A null click handler is replaced with one that dismisses this dialog, so each button
        // closes it at the least.
        if (negativeEvent == null) {
            dialog.setNegativeEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setNegativeEvent(negativeEvent);
        }
        if (positiveEvent == null) {
            dialog.setPositiveEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setPositiveEvent(positiveEvent);
        }

        // Removes the title bar; requested before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.show();
        // After show(), the width is set to the full window width reported by ScreenUtil.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getWindowsWidth(context);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
