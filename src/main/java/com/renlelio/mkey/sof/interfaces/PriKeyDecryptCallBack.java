/*
 * Single-method callback that receives an AsymdencryptResultVo with its string data.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;

public interface PriKeyDecryptCallBack {
    void priKeyDecryptCallBack(AsymdencryptResultVo asymdencryptResultVo);
}
