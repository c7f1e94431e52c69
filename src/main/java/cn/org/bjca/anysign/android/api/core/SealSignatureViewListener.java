/*
 * Handles the result of the seal signature's double-view pad. On confirm it renders the captured
 * points at the seal object's single width and height with its line width and pen colour, stores a
 * copy on the activity's seal object, and reports the image to the activity's seal listener
 * together with any identity check result recorded for the same sign index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

/**
 * The double view of a seal signature: on confirm it builds the seal image, stores it on the seal
 * object and reports it with the seal's identity record to the seal listener.
 */
class SealSignatureViewListener implements BJCAAnySignDoubleViewListener {
    final SignatureActivity activity;

    SealSignatureViewListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ArrayList<ScaleBitmapAndPoints> points) {
        SealSignObj sealSignObj = activity.sealSignObj;
        BJCAAnysignUtils bau = new BJCAAnysignUtils(activity);
        // The seal's float width and height are truncated to whole pixels here.
        Bitmap signatureImg = bau.finalBitmap(points, (int) sealSignObj.single_width, (int) sealSignObj.single_height,
                sealSignObj.lineMax, sealSignObj.penColor);
        // The seal object keeps a mutable copy to compress; the uncompressed original goes into
        // the result below.
        sealSignObj.signature = signatureImg.copy(Bitmap.Config.ARGB_8888, true);
        sealSignObj.compressSignature();
        if (activity.sealSignResultListener != null) {
            // Every record is scanned; if several share the index, the last one's transaction id
            // and identity result remain.
            for (IdentifyRecord record : SignatureActivity.sealMemcache.getIdenfityObjs()) {
                if (record.signIndex == activity.index) {
                    activity.sealSignResult.transId = record.transId;
                    activity.sealSignResult.bjcaIdentityResult = record.identityResult;
                    activity.sealSignResult.bjcaIdentityResultMsg = record.identityResultMsg;
                }
            }
            // A confirmed seal is always reported with result code 0.
            activity.sealSignResult.signIndex = activity.index;
            activity.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
            activity.sealSignResult.resultCode = 0;
            activity.sealSignResult.signature = signatureImg;
            activity.sealSignResultListener.onSignResult(activity.sealSignResult);
        }
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onCancel() {
        // A cancel reports only the index and type; no image or identity data.
        if (activity.sealSignResultListener != null)
            activity.sealSignResultListener.onCancel(activity.index, SignatureType.SIGN_TYPE_SIGN);
    }
}
