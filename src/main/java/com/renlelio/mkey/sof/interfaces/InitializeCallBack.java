/*
 * Its one method receives a plain ResultVo that carries only a code and a description.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface InitializeCallBack {
    void initializeCallBack(ResultVo resultVo);
}
