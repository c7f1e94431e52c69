/*
 * Runs when the keyboard popup closes: it clears the shared keyboard-showing flag and restores the
 * activity window's opacity on the UI thread. Unless PopupHelper.callbackSuppressed is set, it
 * then reports code 2115 to the handler through CallbackDispatcher. The context must be an
 * Activity, since it is cast to one.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Context context;
    final Handler handler;

    PopupDismissListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onDismiss() {
        CossConstants.keyboardShowing = false;
        ((Activity) context).runOnUiThread(new AlphaRestoreRunnable(this));

        if (!PopupHelper.callbackSuppressed) {
            CallbackDispatcher.dispatch(2115, null, handler);
        }
    }
}
