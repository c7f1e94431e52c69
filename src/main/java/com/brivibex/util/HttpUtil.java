/*
 * Builds a new Apache HttpClient on every call, set to HTTP/1.1 with UTF-8 as the content charset;
 * the Context argument plays no part in building it.
 */
package com.brivibex.util;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 网络连接：为每次请求新建一个 http/https 客户端（UTF-8）
 */
public class HttpUtil {

    public static HttpClient getNewHttpClient(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        // Each caller gets its own client and its own connection handling, because no client is
        // cached or shared between calls.
        return new DefaultHttpClient(params);
    }
}
