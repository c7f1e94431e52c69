/*
 * A single-method listener that receives the CossGetUserStateResult of a user state query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;

/**
 * 获取用户状态回调
 */
public interface CossGetUserStateCallBack {
    void onGetUserState(CossGetUserStateResult result);
}
