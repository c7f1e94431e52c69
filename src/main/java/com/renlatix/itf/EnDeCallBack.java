/*
 * Receives encryption and decryption results as JSON, with Base64 data for in-memory operations
 * and a file name for file operations.
 */
package com.renlatix.itf;

/**
 * 加解密回调接口
 */
public interface EnDeCallBack {
    void encryptDataCallBack(String strJson,String strBase64Data);				//拿到加密后数据结果回调
    void encryptFileCallBack(String strJson,String strFileName);				//加密文件结果回调
    void decryptDataCallBack(String strJson,String strBase64Data);				//拿到解密后数据结果回调
    void decryptFileCallBack(String strJson,String strFileName);				//解密文件结果回调
}
