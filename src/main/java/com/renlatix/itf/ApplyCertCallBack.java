/*
 * Receives JSON results of sending a verification code and of applying for a certificate.
 */
package com.renlatix.itf;

/** 
* 类描述：证书申请结果回调接口
*/
public interface ApplyCertCallBack {
	void sendMessageCallBack(String strJson,String strCertSN);		//发送验证码的结果回调
    void applyCertCallBack(String strJson,String strCertSN);		//申请证书的结果回调
}
