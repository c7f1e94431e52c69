/*
 * Synchronous HTTP POST helper built on one OkHttpClient with 30-second read, write and connect
 * timeouts. Its TLS setup takes the platform's default X509 trust manager from a
 * TrustManagerFactory initialised with no KeyStore. That manager is wrapped in an SSLContext for
 * the socket factory, and hostname checks are delegated to HttpsURLConnection's default verifier.
 * post checks the URL, runs the call on the calling thread and returns the body text. HTTP error
 * codes and IOExceptions are turned into BelrerixOnSiteSigningSDKException.
 */
package net.belrerix.sdk.network;

import android.text.TextUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.util.CloseUtils;
import net.belrerix.sdk.util.OSSLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    OkHttpClient client;

    public OkHttpManager() {
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .hostnameVerifier(new DefaultHostnameVerifier())
                        .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                        .build();
        client = okHttpClient;

    }

    private static class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 设置https请求所需要的SSLSocketFactory
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure becomes an unchecked RuntimeException, which propagates out of the
            // OkHttpManager constructor.
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] createTrustManagers() {
        return new TrustManager[] {
                createTrustManager()
        };
    }

    public static X509TrustManager createTrustManager() {
        // 使用系统默认的证书校验
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager offered is used; if there is none, IllegalStateException
            // is thrown and wrapped only if it arises as a GeneralSecurityException, which it does
            // not.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }


    public String post(String url, RequestBody requestBody) throws BelrerixOnSiteSigningSDKException {
        // The method can only return normally with the body text, which may be empty; every
        // failure path throws.
        String responseStr = "";
        Response response = null;
        try {
            if ( TextUtils.isEmpty(url)) {
                throw new BelrerixOnSiteSigningSDKException("服务器地址未设置");
            }
            if ( !url.toLowerCase().startsWith("http://")
                    && !url.toLowerCase().startsWith("https://")) {
                OSSLog.e("OkHttpManager","服务器地址格式错误: " + url);
                throw new BelrerixOnSiteSigningSDKException("服务器地址格式错误");
            }
            OSSLog.e("OkHttpManager", "URL " +url );
            OSSLog.e("OkHttpManager", "requestBody: " + requestBody.toString());
            Request request = new Request.Builder().
                    url(url).
                    post(requestBody).
                    build();
            // execute blocks the calling thread until a response arrives or a timeout fires, so
            // post must not run on the Android main thread.
            response =  client.newCall(request).execute();
            // Non-2xx statuses, for example 500, become an exception whose message carries the
            // code.
            if (!response.isSuccessful()) {
                throw new BelrerixOnSiteSigningSDKException("服务器错误:状态码 " + response.code());
            } else {
                responseStr = response.body().string();
                OSSLog.e("OkHttpManager",responseStr);
            }
        }catch (IOException e){
            OSSLog.e("OkHttpManager","网络错误: " + e.getMessage());
            // Timeouts and connection failures arrive as IOException and are rethrown with the
            // original message appended.
            throw new BelrerixOnSiteSigningSDKException("网络错误，错误信息：" + e.getMessage());
        }finally {
            // Runs on every path; response is still null here when validation or execute threw
            // before a response existed.
            CloseUtils.closeQuietly(response);
        }
        return responseStr;
    }
}
