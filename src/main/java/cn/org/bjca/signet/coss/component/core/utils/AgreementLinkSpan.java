/*
 * A ClickableSpan on the privacy popup's text. A tap calls PopupHelper.showImagePopup with 1, the
 * handler and the context the span was built with.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "用户协议" link of the privacy popup: shows its text.
 */
final class AgreementLinkSpan extends ClickableSpan {
    final Handler handler;
    final Context context;

    AgreementLinkSpan(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        PopupHelper.showImagePopup(handler, context, 1);
    }
}
