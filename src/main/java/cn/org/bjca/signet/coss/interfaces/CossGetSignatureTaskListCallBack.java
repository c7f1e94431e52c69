/*
 * A single-method listener that receives the CossGetSignListResult when the signature task list is
 * fetched.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;

/**
 * 获取签名任务列表回调
 */
public interface CossGetSignatureTaskListCallBack {
    void onGetSignatureTaskList(CossGetSignListResult result);
}
