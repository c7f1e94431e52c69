/*
 * Bridges a WebView page to the microphone. When the page asks for audio capture, WebChrome maps
 * it to the RECORD_AUDIO permission and hands it to permissionReq. permissionReq runs the grant
 * callback at once if the permission is held. Otherwise it asks the user through context and parks
 * a callback in PermissionCall. onRequestPermissionsResult then sets HasPermission and runs that
 * callback. Page console output goes to logcat, and jsBridge is closed on stopRecord or onDestroy.
 */
package com.soldevik.scripts;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class VoiceScript extends Activity {

    private Activity context;
    private WebView webview;
    private VoiceRecord jsBridge;
    private String dir = Environment.getExternalStorageDirectory()+"/htaudios";


    private boolean HasPermission;
    /**
     * Only one pending callback is kept, so a second request made before the answer arrives
     * replaces the first.
     */
    private Runnable PermissionCall;
    /**
     * Tags the permission request so onRequestPermissionsResult can ignore results for other
     * request codes.
     */
    private static final int ReqCode = 123;


    public VoiceScript(Activity cxt, WebView webView) {
        this.context = cxt;
        this.webview = webView;
        // permissionReq is a field initializer, so it is already set when the constructor body
        // runs.
        jsBridge = new VoiceRecord(this.context, this.webview,permissionReq);

        webview.setWebChromeClient(new WebChrome());
    }


    private VoiceRecord.UsesPermission permissionReq = new VoiceRecord.UsesPermission() {
        @Override
        public void Request(final String[] keys, final Runnable True, final Runnable False) {
            // Below API 23 permissions are granted at install time, so True runs right away.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean has = true;
                for (String v : keys) {
                    // Every key must be granted; one missing key sends the flow to a runtime
                    // request.
                    if (context.checkSelfPermission(v) != PackageManager.PERMISSION_GRANTED)
                        has = false;
                }
                if (has)
                    True.run();
                else {
                    // HasPermission is read when the callback runs, not when it is built, so it
                    // sees the result set just before.
                    PermissionCall = new Runnable() {
                        @Override
                        public void run() {
                            if (HasPermission)
                                True.run();
                            else
                                False.run();
                        }
                    };
                    // This call returns at once; the answer arrives later through
                    // onRequestPermissionsResult.
                    context.requestPermissions(keys, ReqCode);
                }
            } else
                True.run();
        }
    };

    /* Grants page requests for audio capture and forwards console output to logcat */
    public class WebChrome extends WebChromeClient {

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Below API 21 the request is neither granted nor denied.
            if (Build.VERSION.SDK_INT >= 21) {
                String key = "";
                final String[] types = request.getResources();
                for (String v : types) {
                    if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(v))
                        key = android.Manifest.permission.RECORD_AUDIO;
                }
                // A key is set only when audio capture is among the resources, so a video-only
                // request is denied.
                if (key.length() == 0) request.deny();
                else {
                        permissionReq.Request(new String[]{key}, new Runnable() {
                            @Override
                            public void run() {
                                // Only audio capture is granted, even if the page also asked for
                                // other resources.
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                request.deny();
                            }
                        });
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage msg) {
            switch (msg.messageLevel()) {
                case ERROR:
                    // Errors carry the script source and line; other levels log only the message
                    // text.
                    Log.e("Console", msg.sourceId() + ":" + msg.lineNumber() + "\n" + msg.message());
                    break;
                default:
                    Log.i("Console", msg.message());
                    break;
            }
            return super.onConsoleMessage(msg);
        }
    }




    /* The answer to the page's microphone request, handed on by the activity that asked */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ReqCode && PermissionCall != null) {
            // An empty result array, as when the dialog is dismissed, counts as denied. For
            // example, [GRANTED] gives true, and [GRANTED, DENIED] gives false.
            HasPermission = grantResults.length > 0;
            for (int v : grantResults) {
                if (v != PackageManager.PERMISSION_GRANTED)
                    HasPermission = false;
            }
            PermissionCall.run();
            // Cleared so a later result with the same code does not rerun an old callback.
            PermissionCall = null;
        }
    }

    @JavascriptInterface
    public void startAudio() {
    }

    @JavascriptInterface
    public void stopRecord() {
        jsBridge.close();
    }


    @Override
    protected void onDestroy(){
        jsBridge.close();
        super.onDestroy();
    }

}
