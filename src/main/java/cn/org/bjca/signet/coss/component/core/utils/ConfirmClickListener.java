package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * "完成" of the PIN keyboard: a PIN of 6 to 12 characters closes the keyboard and goes to the
 * request (2119); a shorter one shows the length hint.
 */
class ConfirmClickListener implements View.OnClickListener {
    final StringBuffer buffer;
    final Context context;
    final Handler handler;

    ConfirmClickListener(StringBuffer buffer, Context context, Handler handler) {
        this.buffer = buffer;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtil.isPinValid(buffer.toString())) {
            PopupHelper.showPasswordLengthHint(context);
            return;
        }
        PopupHelper.callbackSuppressed = true;
        PopupHelper.dismissKeyboard();
        CallbackDispatcher.sendMessage(2119, buffer.toString(), handler);
    }
}
