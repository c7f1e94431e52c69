/*
 * A single-method listener that receives the CossGetSignPicResult of a signature image query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;

/**
 * 获取签名图片回调
 */
public interface CossGetSignPicCallBack {
    void onCossGetSignPicResult(CossGetSignPicResult result);
}
