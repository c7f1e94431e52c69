/*
 * Single-method callback that receives an ApplyCertResultVo from enterprise CSR generation.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface GenEnterpriseCSRCallBack {
    void genEnterpriseCSRCallBack(ApplyCertResultVo applyCertResultVo);
}
