/*
 * Single-method callback that receives a plain ResultVo for a white-list check.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface CheckWhiteListCallBack {
    void checkWhiteListCallBack(ResultVo resultVo);
}
