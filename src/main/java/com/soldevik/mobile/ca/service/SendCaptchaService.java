/*
 * Builds the send-captcha request from a mobile phone number and a device code, plus the shared
 * token. With isSecret "T", both values are replaced by the ones
 * CaParameterSecretUtil.getSecretParams returns, and its "sign" and "t" entries are added.
 * Otherwise both are sent unchanged.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class SendCaptchaService extends MobileCAService {

    public static final String PARAMETER_MOBILE_PHONE = "mobilePhone";
    public static final String PARAMETER_DEVICE_CODE = "deviceCode";

    public SendCaptchaService(String mobilePhone, String deviceCode,String isSecret) {
        super(ServiceConst.getSendCaptchaUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String,String> params = new HashMap<String, String>();
            params.put(PARAMETER_MOBILE_PHONE,mobilePhone);
            params.put(PARAMETER_DEVICE_CODE,deviceCode);
            Map<String,String> map = CaParameterSecretUtil.getSecretParams(params);
            mobilePhone = map.get(PARAMETER_MOBILE_PHONE);
            deviceCode = map.get(PARAMETER_DEVICE_CODE);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        // Empty values set here are dropped later by execute.
        setParameter(PARAMETER_MOBILE_PHONE, mobilePhone);
        setParameter(PARAMETER_DEVICE_CODE, deviceCode);
    }
}
