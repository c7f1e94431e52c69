package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;

/**
 * "完成" of the digit pad, the same as the letter pad's.
 */
final class CancelClickListener extends ConfirmClickListener {
    CancelClickListener(StringBuffer buffer, Context context, Handler handler) {
        super(buffer, context, handler);
    }
}
