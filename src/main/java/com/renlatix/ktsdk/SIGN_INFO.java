/*
 * Mutable record of one signature: file name, time, signer certificate bytes and certificate
 * status.
 */
package com.renlatix.ktsdk;

/**
 * 类描述：签名信息结构
 */
public class SIGN_INFO {
	public String strSignFileName;		//签名文件名
	public String strSignTime;			//签名时间
	public byte[] byCert;				//签名者证书信息
	public int nCertStatus;             //签名者证书状态

	/*
	 * 创建对象
	 */
	public SIGN_INFO() {		
		this.strSignFileName = "";
		this.strSignTime = "";
		// Unlike the empty strings, byCert starts null, so check it before reading.
		this.byCert = null;
		this.nCertStatus = 0;
	}
	
}
