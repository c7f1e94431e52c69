/*
 * Forwards PKCS#7 signed-data parsing, envelope parsing and envelope building to P7ServiceImpl
 * unchanged. The two decrypt methods wrap the caller's callback in a relay that passes each result
 * straight through.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

public class EnvDataReader extends P7ServiceImpl{
    @Override
    public String analyzeP7Sign(String signedData, int signatureIndex, int type) {
        return super.analyzeP7Sign(signedData, signatureIndex, type);
    }

    @Override
    public String analyzeP7Envelop(String envelopedData, String appName) {
        return super.analyzeP7Envelop(envelopedData, appName);
    }

    @Override
    public String encapP7Envelop(String data, String businessNo, String projectNo) {
        return super.encapP7Envelop(data, businessNo, projectNo);
    }

    @Override
    public void decryptWithPin(String envelopedData, final DisEnvDataCallBack disEnvDataCallBack) {
        // The relay adds no processing; each result the parent delivers reaches disEnvDataCallBack
        // on the same thread and unchanged.
        super.decryptWithPin(envelopedData, new DisEnvDataCallBack() {
            @Override
            public void disEnvDataCallBack(DisEnvResultVo disEnvResultVo) {
                disEnvDataCallBack.disEnvDataCallBack(disEnvResultVo);
            }
        });
    }

    @Override
    public void decrypt(String data, final DisEnvDataCallBack disEnvDataCallBack) {
        // Same relay as decryptWithPin, used for plain decrypt without a PIN.
        super.decrypt(data, new DisEnvDataCallBack() {
            @Override
            public void disEnvDataCallBack(DisEnvResultVo disEnvResultVo) {
                disEnvDataCallBack.disEnvDataCallBack(disEnvResultVo);
            }
        });
    }
}
