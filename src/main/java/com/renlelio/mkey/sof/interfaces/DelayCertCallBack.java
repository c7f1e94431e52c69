/*
 * Single-method callback that receives an ApplyCertResultVo carrying certificate delay results.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface DelayCertCallBack {
    void delayCertCallBack(ApplyCertResultVo applyCertResultVo);
}
