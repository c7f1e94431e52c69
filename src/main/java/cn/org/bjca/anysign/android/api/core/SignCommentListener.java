package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;

/**
 * Carries the image of a sign-with-comment seal from the comment dialog to the seal object (with
 * its image-hash evidence) and the seal listener, and frees the core for the next call.
 */
class SignCommentListener implements OnSignatureResultListener {
    final AnySignMiniCore core;
    final int signIndex;

    SignCommentListener(AnySignMiniCore core, int signIndex) {
        this.core = core;
        this.signIndex = signIndex;
    }

    @Override
    public void onSignResult(SignResult signResult) {
        core.activityStarted = false;
        if (core.currentSignObj != null && signResult.signature != null) {
            core.currentSignObj.signature = signResult.signature.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
            core.currentSignObj.compressSignature();
            // As SealConfirmListener: the hash of the image's PNG bytes, at index 1 as hash/script.
            core.currentSignObj.addEvidence(core.currentSignObj, 1, DataCodec.hash(core.currentSignObj.getContentBytes()), DataType.IMAGE_PNG, "hash/script");
        }
        if (core.sealSignListener != null) {
            SealSignResult result = new SealSignResult();
            result.signIndex = signIndex;
            result.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
            result.resultCode = signResult.resultCode;
            result.signature = signResult.signature;
            core.sealSignListener.onSignResult(result);
        }
    }

    @Override
    public void onCancel(int index, SignatureType signatureType) {
        core.activityStarted = false;
        if (core.sealSignListener != null)
            core.sealSignListener.onCancel(signIndex, SignatureType.SIGN_TYPE_SIGN_COMMENT);
    }

    @Override
    public void onDismiss(int index, SignatureType signatureType) {
        core.activityStarted = false;
        if (core.sealSignListener != null)
            core.sealSignListener.onDismiss(signIndex, SignatureType.SIGN_TYPE_SIGN_COMMENT);
    }
}
