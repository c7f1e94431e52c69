/*
 * Holds the state of one signing session and gates each step. The constructor takes the shared
 * memcache and config manager singletons, clears the config buffer and marks the core initialized.
 * addSignatureObj caches a signature object and records whether its title highlight range is
 * valid. showSignatureDialog starts the signature activity only while that flag is true. resetAPI
 * clears the cache, the commit buffer, the bitmap buffer and the hint serial. finalizeAPI does the
 * same, drops the context and marks the core uninitialized, after which addSignatureObj returns
 * 31000101.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

public class BJCAAnySignSignatureCore {

	//组件类
	private BJCAAnySignAnySignMemcache mCache;
	private Context mContext;
	private BJCAAnySignConfigManager mConfigManager;


	//标识类
	private boolean mIsShowing = false;

	//构造函数
	protected BJCAAnySignSignatureCore(Context ctx){
		mContext = ctx;
		mCache = BJCAAnySignAnySignMemcache.getInstance();
		mConfigManager = BJCAAnySignConfigManager.getInstance(ctx);
		mConfigManager.clearBuffer();
		// Field initializers run before the constructor body whatever their place in the source,
		// so the later `= false` initializer does not undo this.
		isInitialized = true;
	}


	//是否已经初始化
	private boolean isInitialized = false;

	/**
	 * Starts true, so showSignatureDialog opens the activity even before any object has been
	 * added.
	 */
	private boolean setCurrentPosition = true;

	private String mSessionId;
	private String mKey;

	//基础接口函数
	protected int addSignatureObj(BJCAAnySignSignatureObj signatureObj){
		int result = 0;
		if(!isInitialized){
			result =	 31000101;
		}else{
			// The highlight range must satisfy 0 <= from <= to < title.length(); for title "abc",
			// 0..2 passes and to = 3 fails. The object is cached even when the range fails.
			// An object with a bad range makes showSignatureDialog return 31000405 until a valid
			// object is added.
			setCurrentPosition = !(signatureObj.title != null  && (signatureObj.titleSpanFromOffset < 0 ||
					signatureObj.titleSpanFromOffset > signatureObj.titleSpanToOffset ||
					signatureObj.titleSpanToOffset >= signatureObj.title.length()));
			mCache.setSignatureObj(signatureObj);
		}
		return result;
	}

	//渲染签章Dialog，调用此接口后，跳转到签章Activity，进行签章控件的加载工作，等待用户写入签名
	protected int showSignatureDialog(){
		int result = 0;
		if (setCurrentPosition == false){
			result = 31000405;
		} else{
			Intent intent = new Intent(mContext,BJCAAnySignSignatureActivity.class);
			mContext.startActivity(intent);
		}
		return result;
	}

	protected void resetAPI(){
        mCache.clearAll();
        commit_buffer.clear();
        mConfigManager.setBitmapBuffer(null);
        mConfigManager.setHintSerial(null);
	}

	protected void finalizeAPI(){
		isInitialized = false;
		mCache.clearAll();
		commit_buffer.clear();
    	mConfigManager.setBitmapBuffer(null);
		mConfigManager.setHintSerial(null);
        mContext = null;
        if (mConfigManager!=null)
        	mConfigManager.recycle();
	}

	//回调函数setter
	protected void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener listener){

		mCache.setOnSignatureResultListener(listener);
	}

	/**
	 * Cleared by resetAPI and finalizeAPI together with the cache.
	 */
	private SparseArray<BJCAAnySignTaggedImageSpan[]> commit_buffer = new SparseArray<>();


	/**
	 * Hands the capture to the OCR singleton and returns 0 in every case.
	 */
	public int startOCR(BJCAAnySignOCRCapture ocrCapture) {
        BJCAAnySignOCRObj mAcitvityScannerOCR = BJCAAnySignOCRObj.getSingleton();
		mAcitvityScannerOCR.setOCRCapture(ocrCapture);
		return 0;
	}
}
