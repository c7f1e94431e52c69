/*
 * Pairs each server result with an ErrorCodes value and a Chinese description, and turns a server
 * NetResultVo into the SDK's ResultVo. The conversion compares the server code with five of the
 * nine constants in turn and copies the matching ResultCodeConstant's code and description into a
 * new ResultVo.
 */
package com.renlelio.mkey.sof.constant;

import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkeysdk.ErrorCodes;

/**
 * Result codes of the mkey_itf server, as NetResultVo carries them.
 */
public enum NetResultConstant {
    NET_SUCCESS(ErrorCodes.SUCCESS, "成功"),
    NET_OPR_FAILURE(ErrorCodes.OPR_FAILURE, "操作失败"),
    NET_TOKEN_VERIFY_FAILURE(ErrorCodes.TOKEN_VERIFY_FAILURE, "令牌校验失败"),
    NET_BUSI_NOT_EXISTS(ErrorCodes.BUSI_NOT_EXISTS, "业务不存在"),
    NET_MKEY_DISABLE(ErrorCodes.MKEY_DISABLE, "密钥已停用"),
    NET_MKEY_CANCEL(ErrorCodes.MKEY_CANCEL, "密钥已注销"),
    NET_APP_DISABLE(ErrorCodes.APP_DISABLE, "应用已停用"),
    NET_APP_CANCEL(ErrorCodes.APP_CANCEL, "应用已注销"),
    NET_APP_TO_BE_EFFECTIVE(ErrorCodes.APP_TO_BE_EFFECTIVE, "应用待生效");

    private final String resultCode;
    private final String resultDesc;

    NetResultConstant(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Maps a server result to the SDK's own result codes; a code the SDK does not know becomes
     * SAR_UNKNOWN_ERR with the server's description.
     */
    public static ResultVo transferSOFResultVo(NetResultVo netResultVo) {
        ResultVo resultVo = new ResultVo();
        ResultCodeConstant code = ResultCodeConstant.SAR_UNKNOWN_ERR;
        // A null netResultVo leaves both desc and net null, so no equals check matches and the
        // result is SAR_UNKNOWN_ERR with its own description.
        String desc = netResultVo == null ? null : netResultVo.getResultDesc();
        String net = netResultVo == null ? null : netResultVo.getResultCode();
        // The checks run in order and the first match wins; NET_OPR_FAILURE,
        // NET_TOKEN_VERIFY_FAILURE, NET_BUSI_NOT_EXISTS and NET_APP_TO_BE_EFFECTIVE have no
        // branch, so they end as SAR_UNKNOWN_ERR.
        if (NET_SUCCESS.resultCode.equals(net)) {
            code = ResultCodeConstant.SAR_OK;
        } else if (NET_MKEY_DISABLE.resultCode.equals(net)) {
            code = ResultCodeConstant.SAR_MKEY_LOCKED;
        } else if (NET_MKEY_CANCEL.resultCode.equals(net)) {
            code = ResultCodeConstant.SAR_MKEY_REVOKED;
        } else if (NET_APP_DISABLE.resultCode.equals(net)) {
            code = ResultCodeConstant.SAR_APPLICATION_NAME_STOP;
        } else if (NET_APP_CANCEL.resultCode.equals(net)) {
            code = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL;
        }
        resultVo.setResultCode(code.getResultCode());
        // The server's description is kept only for unknown codes: a server code equal to
        // NET_OPR_FAILURE's with description d gives SAR_UNKNOWN_ERR and d, while NET_SUCCESS with
        // any description gives SAR_OK and SAR_OK's own text.
        resultVo.setResultDesc(code == ResultCodeConstant.SAR_UNKNOWN_ERR && desc != null ? desc : code.getResultDesc());
        return resultVo;
    }
}
