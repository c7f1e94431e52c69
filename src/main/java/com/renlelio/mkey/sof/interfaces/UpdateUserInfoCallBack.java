/*
 * Single-method callback that hands an ApplyCertResultVo to whoever implements it.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface UpdateUserInfoCallBack {
    void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo);
}
