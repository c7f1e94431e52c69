package cn.org.bjca.anysign.core.UI.Interface;

import android.view.View;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;

/**
 * A signature input board: shows itself, confirms, and reports to its confirm listener.
 */
public interface BJCAAnySignISingleInputApi {
    void showSignatureDialog();

    void confirm();

    View getMySingleView();

    void setOnConfirmListener(BJCAAnySignOnConfirmListener listener);
}
