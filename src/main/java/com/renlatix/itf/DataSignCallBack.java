/*
 * Receives a data-signing result as JSON plus Base64-encoded data.
 */
package com.renlatix.itf;

/**
 * 数据签名回调接口
 */
public interface DataSignCallBack {
    void dataSignCallBack(String strJson,String strBase64Data);
}
