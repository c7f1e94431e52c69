/*
 * Keeps the activity's page number display current by calling updatePageNumber each time the PDF
 * view reports a page change.
 */
package com.renlatix.signsdk;

import com.neusoft.android.pdf.view.IPagesView;

final class PdfPageChangeListener implements IPagesView.OnPageChangeListener {
    final SignFileMultiModeActivity activity;

    PdfPageChangeListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageNumChanged() {
        activity.updatePageNumber();
    }
}
