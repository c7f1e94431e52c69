/*
 * Receives PDFHelper's open, load and render callbacks for the activity and turns their result
 * codes into toasts. Opening reports progress on 0, or an error for a missing path or a non-PDF
 * file. Loading reports damaged, password-protected or oversized pages, and on 0 reveals the pages
 * view together with the activity's toolbars and overlays. The pre-load callback does nothing, and
 * a render failure only shows a toast.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.utils.PDFHelper;

final class PdfLoadListener implements PDFHelper.PDFHelperListener {
    final PDFActivity04 activity;

    private PdfLoadListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    /**
     * Package constructor whose byte argument is ignored; it only delegates to the private
     * constructor.
     */
    PdfLoadListener(PDFActivity04 pdfactivity04, byte b) {
        this(pdfactivity04);
    }

    @Override
    public final void onOpenPDF(int result) {
        // Result codes other than the ones checked here show nothing.
        if (result == 0) {
            PDFActivity04.showToast(this.activity, "打开文件中");
        } else if (result == PDFHelper.ERROR_MSG_NULL_PATH) {
            PDFActivity04.showToast(this.activity, "文件不存在");
        } else if (result == PDFHelper.ERROR_MSG_NOT_PDF) {
            PDFActivity04.showToast(this.activity, "文件类型不对");
        }
    }

    @Override
    public final void onPreLoadPDF() {
    }

    @Override
    public final void onPostLoadPDF(int result) {
        if (result == PDFHelper.ERROR_MSG_INVALID_CONTANT) {
            PDFActivity04.showToast(this.activity, "文件损坏");
        } else if (result == PDFHelper.ERROR_MSG_ENCRY_FILE) {
            PDFActivity04.showToast(this.activity, "文件设置了密码");
        } else if (result == PDFHelper.ERROR_MSG_PAGE_OUT) {
            PDFActivity04.showToast(this.activity, "页面宽高过大");
        } else if (result == 0) {
            // On success the title is set to the one-based page over the page count, as
            // PageChangeListener does, and each listed layout is made visible, including the
            // areaView that ImageCountClickListener measures.
            this.activity.pagesView.setVisibility(View.VISIBLE);
            this.activity.titleText.setText(new StringBuilder(String.valueOf(this.activity.pagesView.getCurrentPageNum() + 1)).append("/").append(this.activity.pagesView.getPageCount()).toString());
            this.activity.takePictureView.setVisibility(View.VISIBLE);
            this.activity.pdfLayout.setVisibility(View.VISIBLE);
            this.activity.takePictureLayout.setVisibility(View.VISIBLE);
            this.activity.deletePictureLayout.setVisibility(View.VISIBLE);
            this.activity.spinnerLayout.setVisibility(View.VISIBLE);
            this.activity.settingsLayout.setVisibility(View.VISIBLE);
            this.activity.applyCertLayout.setVisibility(View.VISIBLE);
            this.activity.backImgLayout.setVisibility(View.VISIBLE);
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.activity.areaView.setVisibility(View.VISIBLE);
            this.activity.closeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRenderFailed() {
        PDFActivity04.showToast(this.activity, "PDF渲染失败");
    }
}
