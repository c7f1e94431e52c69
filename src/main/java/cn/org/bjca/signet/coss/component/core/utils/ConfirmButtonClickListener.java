package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * The button of the confirm popup: a tip only closes; a confirmation goes on as the user's
 * consent, with no PIN (2119).
 */
final class ConfirmButtonClickListener implements View.OnClickListener {
    final PopupHelper.PopupType type;
    final Context context;
    final Handler handler;

    ConfirmButtonClickListener(PopupHelper.PopupType type, Context context, Handler handler) {
        this.type = type;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.callbackSuppressed = true;
        PopupHelper.dismissTipPopup();
        if (type == PopupHelper.PopupType.TYPE_CONFIRM) {
            CallbackDispatcher.sendMessage(2119, "", handler);
        }
    }
}
