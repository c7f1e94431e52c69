/*
 * Turns the server's white-list check reply into a ResultVo for the check callback. Network
 * failures are converted by NetResultConstant. A successful reply counts as OK only when its check
 * mark equals ParamConstant.ADOPT, which also closes the white-list activity; any other mark gives
 * SAR_USER_ID_ILLEGAL. The callback is called once on each path.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;

class WhiteListCheckNetCallback implements NetResultCallBack {
    final VerificationCodeHandler outer;
    private final CheckWhiteListCallBack checkCallback;

    WhiteListCheckNetCallback(VerificationCodeHandler outer, CheckWhiteListCallBack checkCallback) {
        this.outer = outer;
        this.checkCallback = checkCallback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVO) {
        ResultVo sarResultVO = NetResultConstant.transferSOFResultVo(netResultVO);
        checkCallback.checkWhiteListCallBack(sarResultVO);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVO) {
        ResultVo sarResultVO = new ResultVo();
        // equals is called on the check mark, so a null mark throws NullPointerException before
        // the callback is reached.
        if (netResultVO.getCheckMark().equals(ParamConstant.ADOPT)) {
            sarResultVO.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            sarResultVO.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // The activity is closed only on ADOPT; after any other mark it stays open.
            CheckWhiteListActivity.closeActivity();
        } else {
            sarResultVO.setResultCode(ResultCodeConstant.SAR_USER_ID_ILLEGAL.getResultCode());
            sarResultVO.setResultDesc(ResultCodeConstant.SAR_USER_ID_ILLEGAL.getResultDesc());
        }
        checkCallback.checkWhiteListCallBack(sarResultVO);
    }
}
