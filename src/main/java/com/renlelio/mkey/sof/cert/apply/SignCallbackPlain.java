/*
 * Wraps the caller's callback for OnlineSigner.signPlainAsync. An OK local result is sent through
 * requestGateSignature when the network is available, and the outcome is forwarded. A non-OK
 * result, or an OK result received offline, is forwarded unchanged. The cached binding is not
 * touched offline.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignCallbackPlain implements SignDataCallBack {
    private final SignDataCallBack callback;
    final OnlineSigner outer;

    SignCallbackPlain(final OnlineSigner outer, final SignDataCallBack callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void signDataCallBack(SignResultVo signResultVo) {

        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK
                .getResultCode()) {
            int resultCode = signResultVo.getResultCode();
            String resultDesc = signResultVo.getResultDesc();
            // 首先判断当前网络是否正常
            if (!NetworkUtils.isNetworkAvailable(this.outer.context)) {
                // With no network, the local result is logged with status 1 and its code in
                // hexadecimal, and it is forwarded as it is.
                OperationLog.record(this.outer.containerName, this.outer.appName, this.outer.keyIndex,
                        this.outer.operationType, 1,
                        Integer.toString(resultCode, 16), resultDesc);
            } else {
                // 生成的签名值
                String signValue = signResultVo.getSignData();
                String cert = signResultVo.getCert();

                LogHelper.error("-------签名结果------------>>","签名值");
                // Blocks the delivering thread until the server answers. The forwarded result is
                // the new object from that step.
                signResultVo = this.outer.requestGateSignature(cert, signValue);
            }
        }

        // Every path reaches this call exactly once, so the caller's callback always receives a
        // result.
        this.callback.signDataCallBack(signResultVo);
    }
}
