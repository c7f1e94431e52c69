/*
 * Abstract recording-status listener that filters captured photos by face count and gives empty
 * bodies to the three geo callbacks.
 */
package cn.org.bjca.anysign.plugins;

import android.graphics.Bitmap;
import android.location.Location;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R3.api.PhotoObj;

/**
 * <p>根据人脸检测结果决定是否接受拍摄照片的录制状态监听器</p>
 * @see #onInterceptRecordedData(Object, Object, cn.org.bjca.anysign.android.R3.api.BioType)
 */
@Deprecated
public abstract class FdRecorderStatusListener extends
		RecordStatusListener {

	@Override
	@Deprecated
	public void onGeoObtained(int bizId, int signatoryIdx, Location geo) {
	}

	@Override
	@Deprecated
	public void onGeoProviderDisabled(int bizId, int signatoryIdx, String provider) {
	}

	@Override
	@Deprecated
	public void onGeoRequestTimeout(int bizId, int signatoryIdx) {
	}

	@Override
	public boolean onInterceptRecordedData(Object callerContext, Object data, BioType type) {
		// Only photo captures with openFaceDetection set are checked here, with data cast to
		// Bitmap for AnySignFaceDetector. Every other case falls through to the superclass.
		if(callerContext instanceof PhotoObj){
			PhotoObj pObj=(PhotoObj)callerContext;
			if(pObj.openFaceDetection){
				int nFace=AnySignFaceDetector.doFaceDetect((Bitmap)data);
				// Accepts the photo when a face is found or rejection is not forced; zero faces
				// with forceRejectWhenNoFaces true gives false.
				return nFace!=0 || pObj.forceRejectWhenNoFaces==false;
			}
		}
		
		return super.onInterceptRecordedData(callerContext, data, type);
	}

}
