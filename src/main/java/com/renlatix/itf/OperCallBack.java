/*
 * Receives JSON results of deleting a certificate or changing its password, alongside strCertSN.
 */
package com.renlatix.itf;

/**
 * 删除证书及修改证书密码回调接口
 */
public interface OperCallBack {
	void deleteCertCallBack(String strJson,String strCertSN);		//删除证书的结果回调
	void updatePwdCallBack(String strJson,String strCertSN);		//修改证书密码的结果回调
}
