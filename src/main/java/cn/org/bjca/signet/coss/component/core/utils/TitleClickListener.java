package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;

/**
 * The close icon of the alert popup.
 */
final class TitleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        PopupHelper.dismissTipPopup();
    }
}
