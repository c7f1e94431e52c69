package cn.org.bjca.anysign.android.api.core.utils.identity;

import org.json.JSONObject;

/**
 * Told the answer of an identity service request.
 */
interface ResultCallback {
    void onFailure(String errorMessage);

    void onResponse(JSONObject response);
}
