/*
 * Exposes the public signature interface by forwarding each call unchanged to a
 * BJCAAnySignSignatureCore built from the given context. The int constants are the result codes
 * shared with the signature activity, which reports SUCCESS or ERROR_OUT_OF_MEMORY through the
 * listener.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;

import cn.org.bjca.anysign.Interface.BJCAAnySignISignatureAPI;
import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

/**
 * 签名 API类实现
 */
public class BJCAAnySignSignatureAPI implements BJCAAnySignISignatureAPI {

    /**
     * 创建签名API
     *
     * @param context 上下文
     */
    public BJCAAnySignSignatureAPI(Context context) {
        // Each API object owns its own core; nothing here is static.
        core = new BJCAAnySignSignatureCore(context);
    }

    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 签名接口调用错误
     */
    public static final int ERROR_API_NOT_INITED = 31000101;

    /**
     * OutOfMemoryError
     */
    public static final int ERROR_OUT_OF_MEMORY = 31000404;

    /**
     * 签名参数错误
     */
    public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 31000405;

    /**
     * 操作类
     */
    BJCAAnySignSignatureCore core;

    /**
     * Every override below returns or does whatever the core does, with no checks of its own.
     */
    @Override
    public int addSignatureObj(BJCAAnySignSignatureObj signatureObj) {
        return core.addSignatureObj(signatureObj);
    }

    @Override
    public int showSignatureDialog() {
        return core.showSignatureDialog();
    }

    @Override
    public void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener listener) {
        core.setOnSignatureResultListener(listener);
    }

    @Override
    public int startOCR(BJCAAnySignOCRCapture OCRCapture) {
        return core.startOCR(OCRCapture);
    }
}
