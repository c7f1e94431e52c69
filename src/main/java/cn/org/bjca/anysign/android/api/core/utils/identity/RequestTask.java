/*
 * Runs one JSON POST and delivers the parsed reply. The parameter map becomes a JSON body, the
 * reply body is parsed, and the result goes to the ResultCallback either as onFailure or, after
 * ApiClient.handleResponse, as onResponse.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestTask implements Runnable {

    final String url;
    final Map params;
    final ResultCallback callback;
    final Context context;

    RequestTask(Map params, String url, ResultCallback callback, Context context) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void run() {
        JSONObject p = JsonUtil.toJsonObject(params);
        String param = p.toString();

        String body = (String) BJCAAnySignHttpUtil.post(url, param);
        // A null body from the HTTP utility is reported with a fixed connection error message.
        if (body == null) {
            callback.onFailure("连接识别服务异常");
        } else {

            // If the body is not valid JSON, it is reported as a failure and neither call is made.
            JSONObject data = null;

            try {
                data = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure("连接识别服务异常");
                return;
            }
            // Both calls receive the same parsed object, handleResponse first.
            ApiClient.handleResponse(context,data,callback);
            callback.onResponse(data);

        }
    }
}
