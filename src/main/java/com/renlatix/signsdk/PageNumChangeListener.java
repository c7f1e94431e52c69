/*
 * Keeps the page number display in step with the viewer by calling updatePageNo on
 * SignFileActivity whenever the page view reports a page change.
 */
package com.renlatix.signsdk;

import com.neusoft.android.pdf.view.IPagesView;

final class PageNumChangeListener implements IPagesView.OnPageChangeListener {
    final SignFileActivity activity;

    PageNumChangeListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onPageNumChanged() {
        this.activity.updatePageNo();
    }
}
