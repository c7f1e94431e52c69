/*
 * Receives certificate information as a JSON string plus Base64-encoded data.
 */
package com.renlatix.itf;

/**
 * 证书信息回调接口
 */
public interface GetMessageCallBack {
    void getCertMessageCallBack(String strJson,String strBase64Data);
}
