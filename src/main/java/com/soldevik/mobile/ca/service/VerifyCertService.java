/*
 * Builds the certificate-verification request for the CA service, with the user ID, unique ID,
 * certificate and device as parameters. If isSecret equals "T" (case-sensitive, so "t" or null
 * sends the plain values), all four go through CaParameterSecretUtil in one call. They are swapped
 * for the returned values, and the returned sign and t are added as well.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyCertService extends MobileCAService {

    public static final String PARAMETER_USER_ID = "userID";
    public static final String PARAMETER_UNIQUE_ID = "uniqueID";
    public static final String PARAMETER_CERT = "cert";
    public static final String PARAMETER_DEVICE = "device";

    public VerifyCertService(String userID, String uniqueID, String cert, String device, String isSecret) {
        super(ServiceConst.getVerifyCertUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAMETER_USER_ID, userID);
            params.put(PARAMETER_UNIQUE_ID, uniqueID);
            params.put(PARAMETER_CERT, cert);
            params.put(PARAMETER_DEVICE, device);
            // Any null among the four is left out of the call, so map.get then yields null for it.
            Map<String, String> map = CaParameterSecretUtil.getSecretParams(params);
            userID = map.get(PARAMETER_USER_ID);
            uniqueID = map.get(PARAMETER_UNIQUE_ID);
            cert = map.get(PARAMETER_CERT);
            device = map.get(PARAMETER_DEVICE);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        setParameter(PARAMETER_USER_ID, userID);
        setParameter(PARAMETER_UNIQUE_ID, uniqueID);
        setParameter(PARAMETER_CERT, cert);
        setParameter(PARAMETER_DEVICE, device);
    }
}
