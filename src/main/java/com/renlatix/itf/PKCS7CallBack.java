/*
 * Receives PKCS#7 signing, verification and signer-certificate query results, each as JSON plus a
 * Base64 string.
 */
package com.renlatix.itf;

/**
 * PKCS7回调接口
 */
public interface PKCS7CallBack {
	void PKCS7SignCallBack(String strJson,String strBase64Data);		//PKCS7数据签名的结果回调
	void PKCS7VerifyCallBack(String strJson,String strBase64Data);		//PKCS7数据签名验签的结果回调
	void PKCS7InfoCallBack(String strJson,String strBase64Data);			//获取PKCS7签名者证书信息的结果回调
}
