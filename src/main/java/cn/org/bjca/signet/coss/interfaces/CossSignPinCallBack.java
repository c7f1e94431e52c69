/*
 * A single-method listener that receives the CossSignPinResult of a signing request.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;

/**
 * 签名回调(返回PIN)
 */
public interface CossSignPinCallBack {
    void onCossSignPin(CossSignPinResult result);
}
