/*
 * Receives the comment dialog's result for a seal remark and forwards it to the core's seal
 * listener as a comment-type result. The remark being written is read from the core's
 * currentCommentObj, which this listener clears after a result, cancel or dismiss.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Carries the image of a seal's remark from the comment dialog to the remark and the seal
 * listener, and frees the core for the next call.
 */
class RemarkCommentListener implements OnSignatureResultListener {
    final AnySignMiniCore core;

    RemarkCommentListener(AnySignMiniCore core) {
        this.core = core;
    }

    @Override
    public void onSignResult(SignResult signResult) {
        // Cleared first in every callback so the core accepts the next dialog launch even if the
        // seal listener throws.
        core.activityStarted = false;
        SealCommentObj remark = core.currentCommentObj;
        if (remark != null && signResult.signature != null) {
            // An immutable ARGB_8888 copy is kept on the remark and compressed; the listener is
            // handed the dialog's own bitmap.
            remark.signature = signResult.signature.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
            remark.compressSignature();
        }
        if (core.sealSignListener != null) {
            SealSignResult result = new SealSignResult();
            // The remark's own index wins; without a remark the index reported by the dialog is
            // used.
            result.signIndex = remark != null ? remark.signIndex : signResult.signIndex;
            result.signType = SignatureType.SIGN_TYPE_COMMENT;
            result.resultCode = signResult.resultCode;
            result.signature = signResult.signature;
            core.sealSignListener.onSignResult(result);
        }
        core.currentCommentObj = null;
    }

    @Override
    public void onCancel(int index, SignatureType signatureType) {
        // Cancel and dismiss always report SIGN_TYPE_COMMENT, whatever type the dialog passed in.
        core.activityStarted = false;
        core.currentCommentObj = null;
        if (core.sealSignListener != null)
            core.sealSignListener.onCancel(index, SignatureType.SIGN_TYPE_COMMENT);
    }

    @Override
    public void onDismiss(int index, SignatureType signatureType) {
        core.activityStarted = false;
        core.currentCommentObj = null;
        if (core.sealSignListener != null)
            core.sealSignListener.onDismiss(index, SignatureType.SIGN_TYPE_COMMENT);
    }
}
