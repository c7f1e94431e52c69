package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.fingerprint.prompt.FingerprintPrompt;

/**
 * Shows the fingerprint prompt for signing with the fingerprint; title is the user id.
 */
final class SecureInputDispatcher {

    static void showModern(Context context, Handler handler, String title) {
        showLegacy(context, handler, title);
    }

    static void showLegacy(Context context, Handler handler, String title) {
        FingerprintPrompt prompt = new FingerprintPrompt(context, handler, title);
        PopupHelper.showFingerprintPrompt(context, prompt);
        prompt.show();
    }
}
