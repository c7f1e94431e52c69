/*
 * Wraps the caller's callback for OnlineSigner.signP7DetachedCallback. An OK local result is
 * completed by requestGateSignature when online. When offline, the cached binding is released
 * under the no-cache setting and the local result is logged and forwarded. Non-OK results are
 * forwarded unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SignCallbackPinClear implements SignDataCallBack {
    private final SignDataCallBack callback;
    final OnlineSigner outer;

    SignCallbackPinClear(final OnlineSigner outer, final SignDataCallBack callback) {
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
                // Offline, this is where the binding is released. Online, only a successful server
                // step releases it, inside GateSignTask, so a failed server step keeps the
                // binding.
                if (this.outer.pinCacheType.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                    // 释放绑定
                    this.outer.releaseCache();
                }
                OperationLog.record(this.outer.containerName, this.outer.appName, this.outer.keyIndex,
                        this.outer.operationType, 1,
                        Integer.toString(resultCode, 16), resultDesc);
            } else {
                // 生成的签名值
                String signValue = signResultVo.getSignData();
                String cert = signResultVo.getCert();

                // Blocks until the server step finishes and replaces the local result with its
                // outcome.
                signResultVo = this.outer.requestGateSignature(cert, signValue);
            }
        }

        // The caller's callback is invoked exactly once, on every path.
        this.callback.signDataCallBack(signResultVo);
    }
}
