/*
 * An Android Service that, on each start, runs one background login check unless a previous check
 * is still running, and hands the outcome to a registered Callback. Components bind to it, get the
 * instance through Binder and install the callback with setCallback. CheckLoginProcessTask calls
 * HttpRequestService.checkLoginSingle off the main thread, turns a success response into a map of
 * isLogin and message, and clears the busy flag when done.
 */
package com.dorravan.mpt.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.dorravan.mpt.nurse.service.HttpRequestService;
import com.dorravan.mpt.nurse.service.RequestHandler;
import com.dorravan.mpt.store.StatusEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingService extends Service {

    public static final String ACTION = "com.galnoto.mnurse.service.PollingService";
    private Callback callback;
    /**
     * This is true while no check is running. onStart clears it and onPostExecute sets it again,
     * both on the main thread, so no locking is used.
     */
    private boolean isFinish = true;

    protected RequestHandler handlerForRet;

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A start that arrives during a running check is dropped, not queued.
        if (isFinish) {
            isFinish = false;
            new CheckLoginProcessTask(this).execute();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Binder, but every one leads back to this same service instance.
        return new Binder();
    }

    public class Binder extends android.os.Binder {

        public PollingService getPollingService() {
            return PollingService.this;
        }

    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static interface Callback {
        public void onNewLogin(PollingService service, Map<String, Object> map);
    }

    public class CheckLoginProcessTask extends AsyncTask<String, String, String> {

        private Context mContext;

        public CheckLoginProcessTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            HttpRequestService requestService = new HttpRequestService(mContext);
            String result = requestService.checkLoginSingle();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed check (null result, non-success status or bad JSON) leaves the map empty.
            Map<String, Object> map = new HashMap<String, Object>();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The comparison is done as text: the success code's string form against
                    // statusCode read with optString, so a numeric statusCode and its quoted
                    // string form both match.
                    if (json != null && StatusEnum.SUCCESS.getCode().toString().equals(json.optString("statusCode"))) {
                        JSONObject data = json.optJSONObject("data");
                        // A missing data object becomes an empty one, so isLogin maps to an empty
                        // string and message to null instead of raising an error.
                        if (data == null) {
                            data = new JSONObject();
                        }
                        String isSuccess = data.optString("isLogin");

                        map.put("isLogin", isSuccess);
                        map.put("message", data.opt("message"));
                    } else {
                        Log.e("Error", result);
                    }

                } catch (JSONException e) {
                    Log.e("JsonError", e.getMessage());
                }

            }
            // Called on every path, so the callback schedules the next check after a failed one
            // too. Without a bound callback, the result is dropped.
            if (callback != null) {
                callback.onNewLogin(PollingService.this, map);
            }
            isFinish = true;
        }
    }

}
