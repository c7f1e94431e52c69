/*
 * Single-method callback that receives a SignResultVo holding the signature data and a
 * certificate.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.SignResultVo;

public interface SignDataCallBack {
    void signDataCallBack(SignResultVo signResultVo);
}
