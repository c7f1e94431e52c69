/*
 * Builds the registration request parameters, idCard, name, userID and image, plus the shared
 * token, for ServiceConst.getRegisterUrl(). With isSecret equal to "T", the four values are
 * replaced by the ones CaParameterSecretUtil.getSecretParams returns under the same keys, and its
 * "sign" and "t" values are added. Otherwise the raw values are sent.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterService extends MobileCAService {

    public static final String PARAMETER_ID_CARD = "idCard";
    public static final String PARAMETER_NAME = "name";
    public static final String PARAMETER_USER_ID = "userID";
    public static final String PARAMETER_IMAGE = "image";

    public RegisterService(String idCard, String name, String userId, String image,String isSecret) {
        super(ServiceConst.getRegisterUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAMETER_ID_CARD, idCard);
            params.put(PARAMETER_NAME, name);
            // The userId argument is stored under the key "userID".
            params.put(PARAMETER_USER_ID, userId);
            params.put(PARAMETER_IMAGE, image);
            Map<String, String> map = CaParameterSecretUtil.getSecretParams(params);
            idCard = map.get(PARAMETER_ID_CARD);
            name = map.get(PARAMETER_NAME);
            userId = map.get(PARAMETER_USER_ID);
            image = map.get(PARAMETER_IMAGE);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        setParameter(PARAMETER_ID_CARD, idCard);
        setParameter(PARAMETER_NAME, name);
        setParameter(PARAMETER_USER_ID, userId);
        setParameter(PARAMETER_IMAGE, image);
    }
}
