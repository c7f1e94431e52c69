package cn.org.bjca.signet.coss.component.core.activity;

/**
 * Loads the page of the current request into the activity's WebView: the mobile number page for
 * the device activation codes, the ID type page for the others.
 */
class LoadPageRunnable implements Runnable {
    final SignetCossApiActivity activity;

    LoadPageRunnable(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.reqCode == 1007 || activity.reqCode == 2202) {
            activity.webView.loadUrl("file:///android_asset/CossPages/inputnumber.html");
        } else {
            activity.webView.loadUrl("file:///android_asset/CossPages/olduser.html");
        }
    }
}
