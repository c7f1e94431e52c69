package cn.org.bjca.anysign.android.R3.api.Interface;

import android.graphics.Bitmap;

/**
 * Told the signature image of a context id, and when its dialog is cancelled or dismissed.
 */
public interface OnSignatureResultListener {
    void onSignatureResult(int contextId, Bitmap signature);

    void onDialogCancel(int contextId);

    void onDialogDismiss(int contextId);
}
