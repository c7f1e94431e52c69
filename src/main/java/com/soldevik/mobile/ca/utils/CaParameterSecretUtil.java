/*
 * Converts a String map into the NameValuePair list that ParameterSecretUtil takes, then turns its
 * result back into a map.
 */
package com.soldevik.mobile.ca.utils;

import com.dorravan.mpt.util.ParameterSecretUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数加密工具（Map形式），加密及签名由ParameterSecretUtil完成；返回加密后的参数及sign、t
 */
public class CaParameterSecretUtil {

    public static Map<String, String> getSecretParams(Map<String, String> params) {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 空值不作为参数
            if (entry.getValue() != null) {
                paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // If the result holds the same name twice, the later pair overwrites the earlier one; the
        // order of the list passed on follows the HashMap iteration order.
        Map<String, String> secretParams = new HashMap<String, String>();
        for (NameValuePair pair : ParameterSecretUtil.getSecretParams(paramsList)) {
            secretParams.put(pair.getName(), pair.getValue());
        }
        return secretParams;
    }
}
