/*
 * Single-method callback that receives a plain ResultVo with no payload beyond its code and
 * description.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface ExportSessionKeyCallBack {
    void exportSessionKeyCallBack(ResultVo resultVo);
}
