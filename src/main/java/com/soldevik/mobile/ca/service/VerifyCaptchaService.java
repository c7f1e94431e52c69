/*
 * Builds the captcha-verification request for the CA service, setting the phone number, device
 * code and captcha as request parameters. When isSecret is exactly "T", the three values first go
 * through CaParameterSecretUtil and are replaced by its output, and its sign and t entries are
 * added as extra parameters.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyCaptchaService extends MobileCAService {

    public static final String PARAMETER_MOBILE_PHONE = "mobilePhone";
    public static final String PARAMETER_DEVICE_CODE = "deviceCode";
    public static final String PARAMETER_CAPTCHA = "captcha";

    public VerifyCaptchaService(String mobilePhone, String deviceCode, String captcha, String isSecret) {
        super(ServiceConst.getVerifyCaptchaUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAMETER_MOBILE_PHONE, mobilePhone);
            params.put(PARAMETER_DEVICE_CODE, deviceCode);
            params.put(PARAMETER_CAPTCHA, captcha);
            // A null input is dropped before encryption, so map.get returns null for it and that
            // parameter is then set to null.
            Map<String, String> map = CaParameterSecretUtil.getSecretParams(params);
            mobilePhone = map.get(PARAMETER_MOBILE_PHONE);
            deviceCode = map.get(PARAMETER_DEVICE_CODE);
            captcha = map.get(PARAMETER_CAPTCHA);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        setParameter(PARAMETER_MOBILE_PHONE, mobilePhone);
        setParameter(PARAMETER_DEVICE_CODE, deviceCode);
        setParameter(PARAMETER_CAPTCHA, captcha);
    }
}
