package com.soldevik.mobile.ca;

public interface MobileCACallBack {

    /**
     * 回调
     *
     * @param result {@link MobileCAResult}
     */
    void onResult(MobileCAResult result, boolean keep);

}
