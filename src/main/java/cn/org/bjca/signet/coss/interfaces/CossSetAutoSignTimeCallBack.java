/*
 * A single-method listener that receives the result of setting the auto-sign time, reusing the
 * batch sign result type.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;

/**
 * 免密时间设置回调
 */
public interface CossSetAutoSignTimeCallBack {
    void onCossSetAutoSignTimeResult(CossBatchSignResult result);
}
