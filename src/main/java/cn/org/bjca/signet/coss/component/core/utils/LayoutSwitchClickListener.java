package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.LinearLayout;

/**
 * "123" of the letter pad: hides the first pad and shows the second.
 */
final class LayoutSwitchClickListener implements View.OnClickListener {
    final LinearLayout hide;
    final LinearLayout show;

    LayoutSwitchClickListener(LinearLayout hide, LinearLayout show) {
        this.hide = hide;
        this.show = show;
    }

    @Override
    public void onClick(View v) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }
}
