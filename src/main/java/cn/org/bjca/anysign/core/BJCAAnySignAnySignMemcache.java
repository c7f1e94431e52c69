/*
 * Holds one process-wide store for the pending signature request. It keeps the signature
 * parameters object and the result listener, and the signature activity reads both in onCreate.
 * The instance is created lazily under double-checked locking; the volatile field makes the
 * finished object visible to other threads.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

public class BJCAAnySignAnySignMemcache {

	private static volatile BJCAAnySignAnySignMemcache instance = null;
	/**
	 * The listener is static, so every caller of getInstance sees the same one, and clearAll also
	 * resets it.
	 */
	private static BJCAAnySignOnSignatureResultListener mSignatureResultListener = null;

	private BJCAAnySignSignature signature = new BJCAAnySignSignature();

	private BJCAAnySignSignatureObj signatureObj = new BJCAAnySignSignatureObj();

	private BJCAAnySignAnySignMemcache() {
	}

	/**
	 * 设置签名对象
	 * @param signatureObj 签名参数
	 */
	public void setSignatureObj(BJCAAnySignSignatureObj signatureObj) {
		this.signatureObj = signatureObj;
	}

	public static BJCAAnySignAnySignMemcache getInstance() {
		if (instance == null) {
			synchronized (BJCAAnySignAnySignMemcache.class) {
				if (instance == null) {
					instance = new BJCAAnySignAnySignMemcache();
				}
			}
		}
		return instance;
	}

	protected void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener mSignatureResultListener) {
		BJCAAnySignAnySignMemcache.mSignatureResultListener = mSignatureResultListener;
	}

	protected BJCAAnySignOnSignatureResultListener getOnSignatureResultListener() {
		return mSignatureResultListener;
	}

	public BJCAAnySignSignatureObj getSignatureObj() {
		return signatureObj;
	}

	/**
	 * Replaces the parameters with a fresh default object instead of null, so later
	 * getSignatureObj callers such as ShowView still get a non-null object.
	 */
	public void clearAll() {
		signature = null;
		signatureObj = new BJCAAnySignSignatureObj();
		mSignatureResultListener = null;
	}

}
