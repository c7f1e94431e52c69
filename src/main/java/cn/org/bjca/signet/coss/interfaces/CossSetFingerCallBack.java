/*
 * A single-method listener that receives the base result type CossResultBase after a fingerprint
 * setting change.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 指纹设置回调
 */
public interface CossSetFingerCallBack {
    void onSetFinger(CossResultBase result);
}
