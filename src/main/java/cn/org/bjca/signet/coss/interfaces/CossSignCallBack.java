/*
 * A single-method listener that receives the CossSignResult of one signing request.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignResult;

/**
 * 签名回调
 */
public interface CossSignCallBack {
    void onCossSign(CossSignResult result);
}
