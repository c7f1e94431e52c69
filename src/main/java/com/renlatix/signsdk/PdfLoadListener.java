/*
 * Reacts to the PDF helper's open and load results for the multi-mode activity. Any failure code
 * is mapped to a message and the activity ends through finishWithResult. A successful load shows
 * the pages, sets a zoom limit from the screen and page widths, marks the stamp data as loaded,
 * turns to the requested page, and later sends message 4.
 */
package com.renlatix.signsdk;

import android.graphics.Point;
import android.view.View;

import com.neusoft.android.pdf.utils.PDFHelper;

final class PdfLoadListener implements PDFHelper.PDFHelperListener {
    final SignFileMultiModeActivity activity;

    PdfLoadListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenPDF(int result) {
        String message = "";
        // Open codes other than 1 and 2 are ignored here; load failures arrive through
        // onPostLoadPDF instead.
        switch (result) {
            case 1:
                message = "文档不存在";
                activity.resultMessage = message;
                activity.finishWithResult(activity.resultMessage);
                return;
            case 2:
                message = "文档无法打开，因为它不是有效的PDF文档或EDC文档";
                activity.resultMessage = message;
                activity.finishWithResult(activity.resultMessage);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPreLoadPDF() {
    }

    @Override
    public void onPostLoadPDF(int result) {
        int width;
        // Any nonzero result ends the activity. Codes 1 to 6 get a specific message, and any other
        // code gets the generic display-failure text.
        if (result != 0) {
            String error = "打开显示PDF失败";
            switch (result) {
                case 1:
                    error = "空文件路径";
                    break;
                case 2:
                    error = "非PDF文件";
                    break;
                case 3:
                    error = "打开文件过大";
                    break;
                case 4:
                    error = "PDF文件已损坏";
                    break;
                case 5:
                    error = "文件页面尺寸过大，最大为1920×1440";
                    break;
                case 6:
                    error = "加密PDF文件无法打开";
                    break;
            }
            activity.resultMessage = error;
            activity.finishWithResult(activity.resultMessage);
            return;
        }
        activity.pagesView.setVisibility(View.VISIBLE);
        activity.pagesInterface.setTouchTurnPageEnable(true);
        int curPNum = activity.pagesInterface.getCurrentPageNum();
        width = activity.pagesInterface.getPageWidth(curPNum);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Zoom limit scaled to twice the screen width relative to the page width
        int maxZoom = size.x * 2 * 1000 / width;
        // Limits strictly between 4000 and 6000 are pinned to 4000, and limits below 1500 are
        // raised to 1500. For a 1080-wide screen: a page 600 wide gives 3600, which is kept; a
        // page 400 wide gives 5400, which becomes 4000; a page 2000 wide gives 1080, which becomes
        // 1500.
        if (maxZoom <= 4000 || maxZoom >= 6000) {
            width = maxZoom < 1500 ? 1500 : maxZoom;
        } else {
            width = 4000;
        }
        activity.pagesInterface.setMaxZoom(width);
        activity.pagesInterface.setSelStateInfo(-16711936, 2);
        activity.pagesInterface.setEditStateInfo(-16776961, 2, 6);
        activity.stampData.m_bLoad = true;
        // width is reused here to hold the page count.
        width = activity.pagesInterface.getPageCount();
        // A positive pendingCount is treated as a 1-based page and turned into an index, zero or a
        // negative value goes to the first page, and anything past the end goes to the last page.
        // With 10 pages, 3 turns to index 2 and 15 turns to index 9.
        if (activity.pendingCount < 0) {
            activity.pendingCount = 0;
        } else if (activity.pendingCount > 0) {
            activity.pendingCount = activity.pendingCount - 1;
        }
        if (activity.pendingCount >= width) {
            activity.pendingCount = width - 1;
        }
        activity.pagesInterface.turnToPage(activity.pendingCount, true);
        activity.updatePageNumber();
        // Message 4 is handled by calling addOldSeal, 200 ms after the page has been turned.
        activity.handler.sendEmptyMessageDelayed(4, 200);
    }

    @Override
    public void onRenderFailed() {
        activity.resultMessage = "文档渲染出现异常";
        activity.finishWithResult(activity.resultMessage);
    }
}
