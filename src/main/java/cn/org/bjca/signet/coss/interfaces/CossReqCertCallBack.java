/*
 * A single-method listener that receives the CossReqCertResult of a certificate request.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

/**
 * 证书申请回调
 */
public interface CossReqCertCallBack {
    void onCossReqCert(CossReqCertResult result);
}
