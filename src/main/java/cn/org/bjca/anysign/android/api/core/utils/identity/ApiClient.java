/*
 * Hands each identity request to a RequestTask on a new thread, together with its params, url,
 * callback and context. Because of this, post returns before any answer arrives.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

import org.json.JSONObject;

import java.util.Map;

/**
 * Posts requests to the identity service on a worker thread.
 */
class ApiClient {
    static void post(Context context, String url, Map<String, String> params, ResultCallback callback) {
        new Thread(new RequestTask(params, url, callback, context)).start();
    }

    static void handleResponse(Context context, JSONObject data, ResultCallback callback) {
        AnySignLogger.w("identity service answered: " + data);
    }
}
