/*
 * A single-method listener that receives the CossGetCertResult of a certificate query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;

/**
 * 获取证书回调
 */
public interface CossGetCertCallBack {
    void onGetCert(CossGetCertResult result);
}
