/*
 * A single-method listener, named cossSetSignImage, that receives a CossSetSignImageResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSetSignImageResult;

/**
 * 设置签名图片回调
 */
public interface CossSetSignImageCallBack {
    void cossSetSignImage(CossSetSignImageResult result);
}
