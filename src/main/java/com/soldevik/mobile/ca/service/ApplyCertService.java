/*
 * Builds the form parameters for the certificate application request, which goes to
 * ServiceConst.getApplyCertUrl() with the shared token. When isSecret is exactly "T", the six
 * values pass through CaParameterSecretUtil.getSecretParams and its returned values replace them;
 * that map's "sign" and "t" entries are added as well. Any other isSecret, including null, sends
 * the values unchanged.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class ApplyCertService extends MobileCAService {

    public static final String PARAMETER_ID_CARD = "idCard";
    public static final String PARAMETER_NAME = "name";
    public static final String PARAMETER_MOBILE_PHONE = "mobilePhone";
    public static final String PARAMETER_UNIQUE_ID = "uniqueID";
    public static final String PARAMETER_USER_ID = "userID";
    public static final String PARAMETER_PIN = "pin";

    public ApplyCertService(String idCard, String name, String mobilePhone, String userID, String uniqueID, String pin,String isSecret) {
        super(ServiceConst.getApplyCertUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAMETER_ID_CARD, idCard);
            params.put(PARAMETER_NAME, name);
            params.put(PARAMETER_MOBILE_PHONE, mobilePhone);
            params.put(PARAMETER_UNIQUE_ID, uniqueID);
            params.put(PARAMETER_USER_ID, userID);
            params.put(PARAMETER_PIN, pin);
            // Values are read back by the same keys, so a key missing from the returned map leaves
            // that parameter null.
            Map<String, String> map = CaParameterSecretUtil.getSecretParams(params);
            idCard = map.get(PARAMETER_ID_CARD);
            name = map.get(PARAMETER_NAME);
            mobilePhone = map.get(PARAMETER_MOBILE_PHONE);
            uniqueID = map.get(PARAMETER_UNIQUE_ID);
            userID = map.get(PARAMETER_USER_ID);
            pin = map.get(PARAMETER_PIN);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        // These lines run on both paths. setParameter replaces an existing key, so each key is
        // sent at most once.
        setParameter(PARAMETER_ID_CARD, idCard);
        setParameter(PARAMETER_NAME, name);
        setParameter(PARAMETER_MOBILE_PHONE, mobilePhone);
        setParameter(PARAMETER_USER_ID, userID);
        setParameter(PARAMETER_UNIQUE_ID, uniqueID);
        setParameter(PARAMETER_PIN, pin);
    }
}
