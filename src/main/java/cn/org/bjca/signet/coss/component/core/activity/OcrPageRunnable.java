package cn.org.bjca.signet.coss.component.core.activity;

/**
 * Shows the ID confirmation page after an OCR capture.
 */
class OcrPageRunnable implements Runnable {
    final OcrResultHandler outer;

    OcrPageRunnable(OcrResultHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.webView.loadUrl("file:///android_asset/CossPages/confirmID.html");
    }
}
