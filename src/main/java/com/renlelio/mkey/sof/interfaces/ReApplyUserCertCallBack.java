/*
 * Single-method callback that receives an ApplyCertResultVo for user certificate re-application.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface ReApplyUserCertCallBack {
    void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo);
}
