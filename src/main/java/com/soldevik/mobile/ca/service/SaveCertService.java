/*
 * Builds the save-certificate request with the shared token, carrying userID, uniqueID, cert and
 * device. If isSecret is "T", those values go through CaParameterSecretUtil.getSecretParams and
 * are replaced by what it returns under the same keys, and its "sign" and "t" entries are added.
 * Any other isSecret sends them as passed.
 */
package com.soldevik.mobile.ca.service;

import com.soldevik.mobile.ca.utils.CaParameterSecretUtil;

import java.util.HashMap;
import java.util.Map;

public class SaveCertService extends MobileCAService {


    public static final String PARAMETER_ID_CARD = "idCard";
    public static final String PARAMETER_UNIQUE_ID = "uniqueID";
    public static final String PARAMETER_CERT = "cert";
    public static final String PARAMETER_DEVICE = "device";
    public static final String PARAMETER_USER_ID = "userID";

    public SaveCertService(String userID, String uniqueID, String cert, String device,String isSecret) {
        super(ServiceConst.getSaveCertUrl(), ServiceConst.TOKEN);
        if ("T".equals(isSecret)) {
            Map<String,String> params = new HashMap<String, String>();
            params.put(PARAMETER_USER_ID,userID);
            params.put(PARAMETER_UNIQUE_ID,uniqueID);
            params.put(PARAMETER_CERT,cert);
            params.put(PARAMETER_DEVICE,device);
            Map<String,String> map = CaParameterSecretUtil.getSecretParams(params);
            userID = map.get(PARAMETER_USER_ID);
            uniqueID = map.get(PARAMETER_UNIQUE_ID);
            cert = map.get(PARAMETER_CERT);
            device = map.get(PARAMETER_DEVICE);
            setParameter("sign", map.get("sign"));
            setParameter("t", map.get("t"));
        }
        // Both paths end here, so the four keys are always set, even when a value is null.
        setParameter(PARAMETER_USER_ID, userID);
        setParameter(PARAMETER_UNIQUE_ID, uniqueID);
        setParameter(PARAMETER_CERT, cert);
        setParameter(PARAMETER_DEVICE,device);
    }
}
