/*
 * A single-method listener that receives the CossBatchSignResult of a batch signing request.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;

/**
 * 批量签名回调
 */
public interface CossBatchSignCallBack {
    void onCossBatchSignResult(CossBatchSignResult result);
}
