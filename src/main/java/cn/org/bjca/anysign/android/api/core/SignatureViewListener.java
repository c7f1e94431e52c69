/*
 * Handles callbacks from the two-view signing UI for a SignatureActivity. On confirm it renders
 * and encodes the signature image and fills its track and identity data through
 * GenUtil.setEncodedTrackInfo, then reports the result. Cancel forwards the signature index, and
 * delete does nothing. The activity's index carries an offset of 200, which is taken off before
 * lookup and reporting.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

/**
 * 签名视图回调监听器: 确认时生成签名图片与笔迹数据,并回调签名结果
 */
class SignatureViewListener implements BJCAAnySignDoubleViewListener {

    final SignatureActivity activity;

	SignatureViewListener(SignatureActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onConfirm(ArrayList<ScaleBitmapAndPoints> mPoints) {
		BJCAAnysignUtils bau = new BJCAAnysignUtils(activity);
		// The final bitmap is drawn at the signature object's single-view size, using its line
		// width and pen colour.
		Bitmap signatureImg = bau.finalBitmap(
				mPoints,
				(int) activity.signatureObj.single_width,
				(int) activity.signatureObj.single_height,
				activity.signatureObj.lineMax, activity.signatureObj.penColor);
		// The final points are turned into the JSON track string; their count is passed along
		// separately below.
		String jsonPoints = bau.changeCCryptoPoints(bau
				.getFinalPoints());

		// A mutable ARGB_8888 copy is stored on the signature object, while the original bitmap is
		// the one reported to the listener.
		activity.signatureObj.signature = signatureImg.copy(
				Bitmap.Config.ARGB_8888, true);

		// The offset and ImageSize come from the rendered bitmap's dimensions and must be set
		// before encodeImage uses them.
		activity.signatureObj.SignRule.applyOffset(activity.configManager, signatureImg.getWidth(),
				signatureImg.getHeight());
		activity.signatureObj.ImageSize.setSize(activity.configManager, signatureImg.getWidth(),
				signatureImg.getHeight());

		activity.signatureObj.encodeImage();

		String transactionId = "";
		String identityVerificationResult = "";
		String identityVerificationResultMsg = "";

		String identityVerificationType = null;
		// Shifted for the identity lookup, e.g. 203 becomes 3; indexes below 200 are used
		// unchanged.
		int index = activity.index;
		if(index>=200)
			index = index - 200 ;

		// 通过签名索引,查找身份认证记录,
		for (IdentifyRecord ir : SignatureActivity.signMemcache.getIdenfityObjs()) {

			// The last matching record wins. NoIdentity leaves the type null, so
			// setEncodedTrackInfo leaves the existing verification untouched, while transId and
			// the result fields are still copied.
			if (ir.signIndex == index) {
				if (ir.identityType == BJCAIdentityType.BJCAID2F) {
					identityVerificationType = "bjca-online";
				} else if (ir.identityType == BJCAIdentityType.CustomizeIdentity) {
					identityVerificationType = "custom";
				}else if (ir.identityType == BJCAIdentityType.NoIdentity) {
					identityVerificationType = null;
				}
				transactionId = ir.transId;
				identityVerificationResult = ir.identityResult;
				identityVerificationResultMsg = ir.identityResultMsg;
			}
		}

		activity.signatureObj.Points = GenUtil.setEncodedTrackInfo(activity,
				activity.signatureObj.Signer, // 签名拥有者
				activity.signatureObj.Points, // 签名数据
				activity.signatureObj.penColor, // 笔颜色
				jsonPoints, // 笔迹点
				bau.getFinalPoints().size(), // 点数
				(int)(activity.configManager.getScreenWidthPixals() * activity.signatureObj.doubleViewScale),
				(int)(activity.configManager.getScreenHeightPixals() * activity.signatureObj.doubleViewScale),
				identityVerificationType,
				transactionId
		);
		// The signature data above is stored whether or not a listener is set; only the callback
		// depends on one.
		if (activity.signatureResultListener != null) {
			activity.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
			// The reported index is activity.index minus 200, e.g. 203 is reported as 3.
			activity.signResult.signIndex = activity.index - 200;
			activity.signResult.signature = signatureImg;
			activity.signResult.resultCode = 0;

			activity.signResult.transId = transactionId;
			activity.signResult.bjcaIdentityResult = identityVerificationResult;
			activity.signResult.bjcaIdentityResultMsg = identityVerificationResultMsg;

			activity.signatureResultListener.onSignResult(activity.signResult);
		}
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onCancel() {
		if (activity.signatureResultListener != null)
			activity.signatureResultListener.onCancel(activity.index - 200, SignatureType.SIGN_TYPE_SIGN);
	}

}
