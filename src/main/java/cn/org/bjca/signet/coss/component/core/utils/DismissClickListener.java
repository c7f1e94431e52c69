/*
 * Dismisses the shared keyboardPopup whenever the view it is attached to is clicked.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        PopupHelper.keyboardPopup.dismiss();
    }
}
