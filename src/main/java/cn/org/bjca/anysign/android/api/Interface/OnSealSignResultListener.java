package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Told the result of a seal signature, and when its dialog is cancelled or dismissed.
 */
public interface OnSealSignResultListener {
    void onSignResult(SealSignResult signResult);

    void onCancel(int index, SignatureType signatureType);

    void onDismiss(int index, SignatureType signatureType);
}
