/*
 * Lazily creates one OkHttpClient and returns it to every caller; synchronized so concurrent first
 * calls still create only one.
 */
package com.ou0618.speechrecognitionlib;

import okhttp3.OkHttpClient;

public class NetRequest {

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
