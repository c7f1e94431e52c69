package com.soldevik.mobile.ca.common;

import java.io.Serializable;
import java.util.List;

/**
 * FingerActivity sends code 1 with one image, or code -1 with an empty list.
 */
public interface CAServerCallBack extends Serializable {

    /**
     * 服务回调
     *
     * @param code
     * @param msg
     * @param images
     */
    public void onCallback(int code, String msg, List<String> images);

}
