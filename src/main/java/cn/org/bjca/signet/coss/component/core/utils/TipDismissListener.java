package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

/**
 * A confirm popup dismissed without its button ends the request as a user cancel (2115).
 */
final class TipDismissListener implements PopupWindow.OnDismissListener {
    final Context context;
    final Handler handler;

    TipDismissListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onDismiss() {
        if (!PopupHelper.callbackSuppressed) {
            CallbackDispatcher.sendMessage(2115, null, handler);
        }
    }
}
