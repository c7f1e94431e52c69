/*
 * Receives the callbacks of the ordinary (non-seal) signature dialog and writes the result into
 * the activity's signatureObj and signResult. The activity index carries an offset of 200.
 * Results, cancel and dismiss report index minus 200, and the identity lookup in signMemcache
 * subtracts 200 when the index is at least 200. On confirm, GenUtil encodes the stroke track into
 * Points, the signature bitmap is taken and sized, and the image is encoded. The result is then
 * delivered after the activity is destroyed. Video and camera callbacks add hashed media as
 * evidence.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.HashEvidenceObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

class SignatureConfirmListener implements BJCAAnySignOnConfirmListener{

	SignatureConfirmListener(final SignatureActivity activity) {
		this.activity = activity;
	}

	final SignatureActivity activity;

	@Override
	public void onVideoConfirm(String videoPath) {
        // Without a result holder or a path, the video is ignored.
        if (activity.signResult == null || videoPath == null) {
			return;
		}
		activity.signResult.eviVideo = videoPath;
        if (activity.signatureObj.isAddEvidence) {
        	// The hash covers the bytes of the path string, not the video file's contents.
        	String eviContent = DataCodec.hash(videoPath.getBytes());
            int i = activity.signatureObj.getEviIndex();
            activity.signatureObj.addEvidence(activity.signatureObj, i, eviContent,
                    BioType.VIDEO_SIGNER_ACTIVE, DataType.MEDIA_MP4);
        }
	}
	/**
	 * 确定签名的响应接口
	 */
	@Override
	public void onConfirm() {
        if (activity.singleInputApi != null) {
            SignatureObj tmp_signatureObj = activity.signatureObj;
            // A null signatureObj is only logged at this point and processing continues.
            if (activity.signatureObj == null) {
                Log.e("tmp_signatureObj", "tmp_signatureObj为null");
            }

            final BJCAAnySignConfigManager mConfigM = BJCAAnySignConfigManager.getInstance(activity);
            String auth_result = "";
            String auth_result_msg = "";
            String transId = "";
            String identityType = "";
            int tmp_index = activity.index;
            // For example, index 203 looks up identity records for sign index 3, while an index
            // below 200 is used as is.
            if (tmp_index >= 200) {
                tmp_index -= 200;
            }
            for (IdentifyRecord identifyRecord : SignatureActivity.signMemcache.getIdenfityObjs()) {
                if (identifyRecord.signIndex == tmp_index) {
                    // BJCAID2F maps to "bjca-online" and CustomizeIdentity to "custom", and other
                    // types leave the label empty. When several records match, the last one wins.
                    if (identifyRecord.identityType == BJCAIdentityType.BJCAID2F) {
                        identityType = "bjca-online";
                    }else if(identifyRecord.identityType == BJCAIdentityType.CustomizeIdentity){
                        identityType = "custom";
                    }
                    transId = identifyRecord.transId;
                    auth_result = identifyRecord.identityResult;
                    auth_result_msg = identifyRecord.identityResultMsg;
                }
            }
            // Strokes and pen colour come from the input's shown signature when the activity has
            // no bjcaSignatureObj. The canvas height passed on is the screen height minus the
            // fitted size for 100.
            if (activity.bjcaSignatureObj == null) {
                BJCAAnySignSignatureObj mToShow_sign = activity.singleInputApi.getmToShow_sign();


                tmp_signatureObj.Points = GenUtil.setEncodedTrackInfo(activity, activity.signatureObj.Signer
                        , tmp_signatureObj.Points, mToShow_sign.penColor,
                        mToShow_sign.pointStrackString, mToShow_sign.pointStrackString.toString().split("\n").length,
                        mConfigM.getScreenWidthPixals(), mConfigM.getScreenHeightPixals() - mConfigM.getFitPxSize(100),
                        identityType, transId);
            } else {
                tmp_signatureObj.Points = GenUtil.setEncodedTrackInfo(activity, activity.signatureObj.Signer
                        , tmp_signatureObj.Points, activity.bjcaSignatureObj.penColor,
                        activity.bjcaSignatureObj.pointStrackString, activity.bjcaSignatureObj.pointStrackString.toString().split("\n").length,
                        mConfigM.getScreenWidthPixals(), mConfigM.getScreenHeightPixals() - mConfigM.getFitPxSize(100), identityType, transId);
            }
            float ratio = activity.configManager.getDpToPixalRatio();
            try {
                Bitmap result;
                // Below a ratio of 2.9, the stored signature uses SIG_SCALE_RATIO and the result
                // is a separate bitmap at 1.0. Otherwise one bitmap at 1.0 is stored and the
                // result is a mutable ARGB_8888 copy of it.
                if (ratio < 2.9F) {
                    tmp_signatureObj.signature = activity.singleInputApi.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
                    result = activity.singleInputApi.scaleSignature(1.0f);
                } else {
                    tmp_signatureObj.signature = activity.singleInputApi.scaleSignature(1.0f);
                    result = tmp_signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
                }
                // Offset and image size come from the 1.0-scale result bitmap, not from the stored
                // signature.
                tmp_signatureObj.SignRule.applyOffset(activity.configManager, result.getWidth(), result.getHeight());
                tmp_signatureObj.ImageSize.setSize(activity.configManager, result.getWidth(), result.getHeight());

                tmp_signatureObj.encodeImage();
                if (activity.signatureResultListener != null) {
                    // 200 is subtracted unconditionally here, so index 203 is reported as 3.
                    activity.signResult.signIndex = activity.index - 200;
                    activity.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    activity.signResult.resultCode = 0;
                    activity.signResult.signature = result;
                    activity.signResult.transId = transId;
                    activity.signResult.bjcaIdentityResult = auth_result;
                    activity.signResult.bjcaIdentityResultMsg = auth_result_msg;
                    activity.destroy();
                    activity.signatureResultListener.onSignResult(activity.signResult);
                }
                // Clearing singleInputApi turns any later onConfirm into a no-op.
                tmp_signatureObj.pointStrackString = null;
                tmp_signatureObj.signature = null;
                activity.singleInputApi = null;
            } catch (Throwable e) {
                String message = e.getMessage();
                if (message != null) {
                    AnySignLogger.w_full(message);
                }

                if (activity.signatureResultListener != null) {
                    activity.signResult.signIndex = activity.index - 200;
                    activity.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    activity.signResult.resultCode = 31000404;
                    activity.signResult.transId = transId;
                    activity.signResult.bjcaIdentityResult = auth_result;
                    activity.signResult.bjcaIdentityResultMsg = auth_result_msg;
                    activity.destroy();
                    activity.signatureResultListener.onSignResult(activity.signResult);
                }
            }
        }
	}

	/**
	 * 取消签名的响应接口
	 */
	@Override
	public void onCancel() {
		// Clearing the input makes a later onConfirm do nothing.
		activity.singleInputApi = null;
		if (activity.signatureResultListener!= null){
			activity.signatureResultListener.onCancel(activity.index - 200, SignatureType.SIGN_TYPE_SIGN);
		}
	}
	@Override
	public void onDismiss(){
		if (activity.signatureResultListener!=null){
			activity.signatureResultListener.onDismiss(activity.index-200,SignatureType.SIGN_TYPE_SIGN);
		}
	}

	/**
	 * 相机回调代码
	 */
	@Override
	public void onCameraConfirm(final byte[] data) {
			// 添加证据
			activity.signResult.eviPic = data;
			// eviPic is set before this check, so the photo stays in the result even when evidence
			// is off.
			if (activity.signatureObj.isAddEvidence) {
	        String eviContent = DataCodec.hash(data);
	        int i = activity.signatureObj.getEviIndex();
	                activity.signatureObj.addEvidence(activity.signatureObj, i, eviContent,
	                        BioType.SIGNATURE_ACTION_PHOTO, DataType.IMAGE_PNG);

	                // Every photo entry whose index equals i receives the Base64 image, and
	                // entries with other indexes are left as they are.
	                for (HashEvidenceObj hashEvidenceObj : activity.signatureObj.Points.CertOID.BioFeature.PhotoArray){
	                    if (i == hashEvidenceObj.index) {
	                        hashEvidenceObj.Data = Base64.encodeToString(data, Base64.NO_WRAP);
	                    }
	                }
	        }
		}

}
