/*
 * Base class for the handwriting fragments. It supplies the empty onPrepare and onReset hooks that
 * subclasses override, a long-duration toast helper, and a loading popup. The popup is a
 * full-screen window inflated in onCreate but never shown here.
 */
package net.belrerix.sdk.handwrite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import net.belrerix.sdk.R;

public class BaseHandWriteFragment extends Fragment {
    private PopupWindow loadingPopup;

    /**
     * Empty hook. HandWriteCaptureFragment overrides it and calls it from onViewCreated once its
     * views are bound.
     */
    public void onPrepare() {

    }

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public void onReset() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so its root gets no layout params from a
        // container. The popup supplies the size instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_loading, null, false);
        // The popup is sized to match the parent and is focusable.
        loadingPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
    }
}
