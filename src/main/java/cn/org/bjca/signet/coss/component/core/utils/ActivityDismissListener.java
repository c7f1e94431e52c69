package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Makes the activity window opaque again when the popup goes.
 */
final class ActivityDismissListener implements PopupWindow.OnDismissListener {
    final Context context;

    ActivityDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss() {
        PopupHelper.setWindowAlpha(context, 1f);
    }
}
