package cn.org.bjca.signet.coss.component.core.utils;

import android.os.Handler;
import android.view.View;

/**
 * The close icon of a popup: the popup goes and the request ends as a user cancel (2115).
 */
final class HandlerClickListener implements View.OnClickListener {
    final Handler handler;

    HandlerClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.callbackSuppressed = true;
        PopupHelper.dismissTipPopup();
        PopupHelper.dismissConfirmPopup();
        CallbackDispatcher.sendMessage(2115, null, handler);
    }
}
