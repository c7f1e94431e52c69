/*
 * Receives digest results as JSON together with the hash of data or of a file.
 */
package com.renlatix.itf;

/**
 * 类描述：摘要接口之摘要计算的结果回调接口
 */
public interface HashCallBack {
	void hashDataCallBack(String strJson,String strHashData);			//哈希计算结果回调
    void hashFileCallBack(String strJson,String strHashFileData);		//文件哈希计算结果回调
}
