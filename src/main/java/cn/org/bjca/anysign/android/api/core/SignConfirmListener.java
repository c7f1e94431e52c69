/*
 * Ends the comment screen: on confirm it takes the signing panel's combined image (or the
 * scrollable one when that is null), stores an immutable copy on the controller's comment, encodes
 * it and reports it; on cancel it reports the cancel. Both paths release the touch view and finish
 * the hosting activity.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * Takes the comment dialog's image when it is confirmed, stores it on the comment and reports it
 * to the result listener; a cancel is reported as such. Either way the comment screen closes.
 */
class SignConfirmListener implements OnConfirmListener {
    final SignatureController controller;

    SignConfirmListener(SignatureController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        Bitmap image = controller.signPanel.getCombinedBitmap();
        if (image == null)
            image = controller.signPanel.getScrollableBitmap();
        controller.comment.setSignature(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false));
        controller.comment.encodeImage();
        // Ids of 300 and up are reported less 300: 305 becomes 5, while 7 stays 7.
        controller.result.signIndex = controller.commentId >= 300 ? controller.commentId - 300 : controller.commentId;
        controller.result.signType = SignatureType.SIGN_TYPE_COMMENT;
        controller.result.signature = image;
        // No image gives 31000404, the value SignatureAPI names ERROR_OUT_OF_MEMORY; otherwise 0.
        controller.result.resultCode = image == null ? 31000404 : 0;
        if (controller.listener != null)
            controller.listener.onSignResult(controller.result);
        finish();
    }

    @Override
    public void onCancel() {
        if (controller.listener != null)
            controller.listener.onCancel(controller.commentId >= 300 ? controller.commentId - 300 : controller.commentId,
                    SignatureType.SIGN_TYPE_COMMENT);
        finish();
    }

    /**
     * Only finishes the context when it is an Activity; other contexts are just released from the
     * touch view.
     */
    private void finish() {
        controller.signPanel.releaseTouchView();
        if (controller.signPanel.context instanceof Activity)
            ((Activity) controller.signPanel.context).finish();
    }
}
