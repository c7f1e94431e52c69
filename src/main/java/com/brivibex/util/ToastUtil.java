/*
 * Shows short toast messages through one shared ImmediatelyShowToastUtil created by init. When
 * init has not run, the overloads that take a Context fall back to a plain Toast, and the ones
 * without a Context show nothing.
 */
package com.brivibex.util;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.brivibex.library.R;
import com.dorravan.mpt.view.util.ImmediatelyShowToastUtil;

public class ToastUtil {

    /**
     * Static and shared by every caller. It stays null until init runs, and each show method
     * checks it first.
     */
    protected static ImmediatelyShowToastUtil mToastUtil;

    /**
     * 初始化，请在
     * {@link android.app.Application#onCreate()}方法中调用
     *
     * @param application
     */
    public static void init(Application application) {
        ToastUtil.mToastUtil = ImmediatelyShowToastUtil
                .getInstance(application);
    }

    public static void showByString(Context context, String res) {
        if (mToastUtil != null) {
            mToastUtil.show(res);
        } else {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showByString(CharSequence res) {
        if (mToastUtil != null) {
            mToastUtil.show(res);
        }
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param res
     */
    public static void showById(Context context, int res) {
        if (mToastUtil != null) {
            mToastUtil.show(res);
        } else {
            Toast.makeText(context, context.getResources().getString(res),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void showById(int res) {
        if (mToastUtil != null) {
            mToastUtil.show(res);
        }
    }

    /**
     * 接口返回的数据不是Successful。
     * @param context
     */
    public static void showReturnDataIsNotSuccessful(Context context) {
        // Goes through showById, so it still shows the message before init as long as context is
        // non-null.
        showById(context, R.string.return_data_is_not_successful);
    }
}
