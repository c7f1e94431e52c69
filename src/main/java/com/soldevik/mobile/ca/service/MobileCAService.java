/*
 * Sends one asynchronous form POST through OkHttp and hands the outcome to a ResponseListener on
 * the Android main thread. Subclass constructors fill the parameter map; the caller then sets a
 * listener and calls execute. A reply counts as success only when the HTTP call succeeds and the
 * JSON body's statusCode is 1, and then its data member is delivered. Every other outcome arrives
 * as an exception with null data.
 */
package com.soldevik.mobile.ca.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldevik.mobile.ca.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MobileCAService {

    private String url;
    private Map<String, String> parameters = new HashMap<>();
    private ResponseListener listener;
    private Handler mainHandler;

    public MobileCAService(String url, String token) {
        this.url = url;
        setToken(token);
        // Because the handler is bound to the main looper, listener callbacks run on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return parameters.get("token");
    }

    public void setToken(String token) {
        setParameter("token", token);
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void execute() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Entries whose value StringUtils.isEmpty reports as empty are left out of the form, and
        // that includes the token.
        for (String key : parameters.keySet()) {
            if (!StringUtils.isEmpty(parameters.get(key))) {
                builder.add(key, parameters.get(key));
            }
        }
        RequestBody build = builder.build();
        Request request = new Request.Builder().url(url).post(build).build();
        Call newCall = okHttpClient.newCall(request);

        // enqueue returns at once, and the callback below runs on an OkHttp worker thread.
        newCall.enqueue(callback);
    }

    private Callback callback = new Callback() {

        @Override
        public void onFailure(Call call, final IOException e) {
            callBackOnMain(null, e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (!response.isSuccessful()) {
                // The unread body is closed before the error is reported, and the HTTP status
                // message becomes the error text.
                response.body().close();
                callBackOnMain(null, new Exception(response.message()));
            } else {
                try {
                    String s = response.body().string();
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(s).getAsJsonObject();
                    // A missing statusCode, or a body that is not a JSON object, throws here and
                    // is reported through the catch below.
                    if (object.get("statusCode").getAsInt() != 1) {
                        String msg = object.get("errorMessage") == null ? "" : object.get("errorMessage").getAsString();
                        callBackOnMain(null, new Exception(msg));
                    } else {
                        JsonElement data = object.get("data");
                        callBackOnMain(data, null);
                    }
                } catch (Exception e) {
                    callBackOnMain(null, e);
                }
            }
        }
    };

    private void callBackOnMain(final JsonElement data, final Exception e) {
        // Without a listener the outcome is dropped. The listener field is read when the posted
        // task runs, not when it is posted.
        if (listener != null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.callBack(data,e);
                }
            });
        }
    }
}
