/*
 * Sends HTTP POST requests through one shared Apache HttpClient that is built on first use and
 * backed by a thread-safe connection pool. getHttpClient creates the client once and hands the
 * same object to every later caller. postRequest adds a path to baseUrl, posts a JSON body, and
 * carries a JSESSIONID cookie between calls through the static sessionId. postDownFile posts form
 * fields to a full URL and writes the reply to a file. Both post methods throw an exception for
 * any status other than 200.
 */
package com.renlatix.fjcacertsdk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    public static String baseUrl = "https://www.esign-service.example:8084/certmanage/esignsdk";

    public static HttpClient httpClient = null;
    /**
     * Holds the JSESSIONID from the last 200 reply to postRequest, and is sent back on later
     * postRequest calls; postDownFile neither sends nor updates it.
     */
    private static String sessionId;

    /**
     * Synchronized so that callers arriving together on the first call build only one client; once
     * the field is set, it is returned and the settings below are not applied again.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient != null)
            return httpClient;
        HttpParams httpParams = new BasicHttpParams();

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

        HttpProtocolParams.setUseExpectContinue(httpParams, true);

        HttpProtocolParams.setUserAgent(httpParams,
                "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

        // 从连接池中取连接的超时时间
        ConnManagerParams.setTimeout(httpParams, 2000);

        // 连接池最大连接数
        ConnManagerParams.setMaxTotalConnections(httpParams, 50);

        // 每个路由的最大连接数
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                new ConnPerRouteBean(10));

        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);

        // 请求超时
        HttpConnectionParams.setSoTimeout(httpParams, 80000);

        // 设置我们的HttpClient支持HTTP和HTTPS两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Ports 80 and 443 are only defaults for URLs that give no port; a URL with its own port,
        // such as baseUrl's 8084, uses that port with the matching scheme's socket factory.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", sf, 443));

        } catch (Exception e) {
            e.printStackTrace();
            // The field stays null, so the next call tries to build the client again.
            httpClient = null;
            return null;
        }

        // 使用线程安全的连接管理来创建HttpClient
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);

        // The pooled manager applies the limits above: an eleventh request running at the same
        // time to one host and port waits up to 2000 ms for one of the 10 route connections.
        httpClient = new DefaultHttpClient(conMgr, httpParams);

        return httpClient;
    }

    /**
     * The uri is appended to baseUrl with no separator, so "/x" gives ".../esignsdk/x"; returns
     * the body of a 200 reply as a string.
     */
    public static String postRequest(String uri, String json) throws Exception {
        String url = baseUrl + uri;
        HttpClient client = getHttpClient();
        HttpPost httpPost = new HttpPost(url);
        StringEntity strEty = new StringEntity(json, "UTF-8");
        httpPost.setEntity(strEty);
        httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");

        // The first call has no session yet, so no Cookie header is sent.
        if (sessionId != null)
            httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId);

        HttpResponse response = client.execute(httpPost);
        if (response.getStatusLine().getStatusCode() == 200) {

            String jsonString = EntityUtils.toString(response.getEntity());

            // The cast works because getHttpClient builds a DefaultHttpClient; the first
            // JSESSIONID cookie found replaces sessionId, and if none is found sessionId stays
            // unchanged.
            List<Cookie> cookies = ((AbstractHttpClient) client).getCookieStore().getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    sessionId = cookies.get(i).getValue();
                    break;
                }
            }
            return jsonString;
        } else {
            // Reading the body to the end frees the pooled connection before the exception is
            // thrown; the message is only the status, e.g. "404".
            if (response.getEntity() != null)
                response.getEntity().consumeContent();
            throw new Exception("" + response.getStatusLine().getStatusCode());
        }
    }

    /**
     * Unlike postRequest, url is used as given; returns "succ" once a non-empty 200 reply is
     * written to path, or a failure text if the reply is empty.
     */
    public static String postDownFile(String url, Map<String, String> map, String path) throws Exception {
        HttpClient client = getHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            if (map != null) {
                for (String keyName : map.keySet()) {
                    list.add(new BasicNameValuePair(keyName, map.get(keyName)));
                }
            }
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                // The whole reply is held in memory and then copied in 1024-byte chunks: 2500
                // bytes are written as 1024, 1024 and 452.
                byte[] bytes = EntityUtils.toByteArray(response.getEntity());

                if (bytes != null && bytes.length > 0) {

                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(new File(path));
                        int num = 0;
                        byte[] buf = new byte[1024];
                        while ((num = bais.read(buf, 0, buf.length)) > 0) {
                            out.write(buf, 0, num);
                        }
                        return "succ";
                    } finally {
                        // Both streams are closed quietly before "succ" reaches the caller.
                        try {
                            bais.close();
                        } catch (Exception e) {
                        }
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    return "获取结果失败";
                }
            } else {
                if (response.getEntity() != null)
                    response.getEntity().consumeContent();
                // This exception, like any other here, is caught below and wrapped in a new
                // Exception, so the status code ends up in the cause.
                throw new Exception("" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            // 所有异常统一包装后抛出
            throw new Exception(e);
        }
    }

}
