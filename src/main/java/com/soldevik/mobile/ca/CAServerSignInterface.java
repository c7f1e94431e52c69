package com.soldevik.mobile.ca;

import android.app.Activity;

import com.soldevik.mobile.ca.common.CAServerCallBack;

public interface CAServerSignInterface {

    /**
     * 在app内获取指纹图片
     * @param activity {@link Activity}
     * @param callBack {@link CAServerCallBack}
     */
    void captureFinger(Activity activity, CAServerCallBack callBack)
            throws Exception;


}
