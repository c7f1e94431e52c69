package com.soldevik.mobile.ca.wztca;

import java.util.Map;

/**
 * CA回调
 */
interface WZTMobileCACallBack {

    /**
     * 返回result的key传值规则
     * @param result
     *         signature：签名包
     *         timeStampContent：时间戳
     *         image：手写签名
     *         faceImage：拍照
     */
    void onSuccessResult(Map<String, String> result);

    /**
     * Error codes are strings and are passed on unchanged to errorResultCallBack.
     */
    void onErrorResult(String errorCode, String errorMessage);
}
