/*
 * Static helpers that send GET, POST, PUT and DELETE requests with the Apache HttpClient API and
 * return either the response body stream or its text. Each stream-returning method gives back the
 * entity's InputStream only for status 200, and null for any other status, a null response or an
 * exception. The String wrappers pass that stream to is2Str, which reads it to the end, joins its
 * lines and closes it. The form-POST helpers share a 5-second connect limit, a 100-second read
 * limit and four fixed headers. The overloads that take an Android Handler also report failures to
 * it as Messages, with a code in what and text in obj, and postFileRest sends multipart uploads
 * through the older Commons HttpClient and returns 1 or 2 instead of a body.
 */
package com.dorravan.mpt.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivibex.util.HttpUtil;
import com.brivibex.util.PreferenceUtils;
import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.util.Log2FileUtil;
import com.dorravan.mpt.util.ParameterSecretUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRest {

    /**
     * The value is in milliseconds, so 5 * 1000 is a 5-second limit for opening a connection. The
     * three form-POST helpers and postFileRest use it, while getRest sets its own 4000 and the PUT
     * and DELETE helpers set no limit.
     */
    public static final int M_CONNECTION_TIMEOUT = 5 * 1000; // 请求超时
    /**
     * The value is in milliseconds, so 100 * 1000 lets a response stall for up to 100 seconds
     * between reads. Only the three form-POST helpers apply it, as their socket timeout.
     */
    public static final int M_SO_TIMEOUT = 100 * 1000; // 读取超时

    /**
     * Method: getRest
     *
     * @param url    请求地址
     * @return InputStream
     * @Description: get请求 ,返回InputStream
     */
    public static InputStream getRest(String url) {
        // This stays null unless a 200 response arrives, so the caller gets null for a non-200
        // status, a null response and an exception alike.
        InputStream inputStream = null;
        try {
            HttpGet httpRequest = new HttpGet(url);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            // These limits are attached to this request's own parameters: 4000 ms to connect, 8000
            // ms of read inactivity, an 8192-byte socket buffer, and redirects followed
            // automatically.
            HttpParams httparams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httparams, 4000);// 超时时间
            HttpConnectionParams.setSoTimeout(httparams, 8000);// 超时时间
            HttpConnectionParams.setSocketBufferSize(httparams, 8192);// 设置缓冲
            HttpClientParams.setRedirecting(httparams, true);

            httpRequest.setParams(httparams);
            // This header asks the server to prefer Simplified Chinese, then US English, for any
            // localized content.
            httpRequest.addHeader("Accept-Language", "zh-CN, en-US");

            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse != null) {
                // Only an exact 200 counts as success; 201, 204 or a redirect that is not followed
                // falls into the else branch and yields null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {

                    HttpEntity entity = httpResponse.getEntity();
                    // The stream is returned unread and the client is left open, because shutting
                    // down its connection manager here would cut the stream off. Reading and
                    // closing the stream is the caller's job, which is2Str does.
                    inputStream = entity.getContent();
                } else {
                    // For any other status, the body is discarded by shutting down the client's
                    // connection manager.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            // Exceptions, including connect and read timeouts, are only printed, and the method
            // then returns null.
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * GetURLEncodeString <br/>
     * <p>
     * 采用UTF-8
     *
     * @param str
     * @return
     */
    public static String GetURLEncodeString(String str) {
        // The result starts empty so that null input, empty input and the encoding exception all
        // give an empty string rather than null.
        String strResult = "";
        try {
            if (str != null && str.length() > 0) {
                // This is form-style UTF-8 encoding: a space becomes + and other reserved
                // characters become %XX, so "a b/c" encodes to "a+b%2Fc".
                strResult = URLEncoder.encode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {

        }
        return strResult;
    }

    /**
     * Reads into buffer from index 0 until the stream ends or the buffer is full, and returns how
     * many bytes landed there, which may be fewer than buffer.length. For a 10-byte buffer over a
     * 4-byte stream, the first read returns 4, the second returns -1, and the result is 4. Over a
     * 20-byte stream the result is 10 and the remaining bytes stay unread.
     */
    protected static int readInputStream(InputStream is, byte[] buffer) throws IOException {
        int nHasRead = 0;
        int nLeft = buffer.length;

        int nReadLen = 0;
        while ((nReadLen = is.read(buffer, nHasRead, nLeft)) != -1) {
            // Once nLeft reaches 0, the read asks for zero bytes and returns 0, so this break is
            // what ends the loop when the buffer is full.
            if (nReadLen == 0) {
                break;
            }
            nHasRead = nHasRead + nReadLen;
            nLeft = nLeft - nReadLen;
        }
        return nHasRead;

    }

    /**
     * Method: getRestStr
     *
     * @param url
     * @return
     * @Description: get请求 , 返回String
     */
    public static String getRestStr(String url) {
        // A null stream from getRest makes is2Str return null as well, so null covers every
        // failure.
        InputStream in = getRest(url);
        return is2Str(in);
    }

    /**
     * Method: postRestHandler
     *
     * @param url
     * @param params
     * @return
     * @Description: post请求
     */
    public static InputStream postRestHandler(String url, List<NameValuePair> params, Handler handler) {
        InputStream inputStream = null;
        try {
            // Each call creates a new client, with the class-wide limits set on the client: 5 s to
            // connect and 100 s of read inactivity.
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, M_CONNECTION_TIMEOUT);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, M_SO_TIMEOUT);

            HttpPost post = new HttpPost(url);
            // Builds an application/x-www-form-urlencoded body in UTF-8; for example, the pairs
            // name=a b and id=7 become name=a+b&id=7.
            HttpEntity param = new UrlEncodedFormEntity(params, "utf-8");
            post.setEntity(param);
            // These four headers are shared with the other form-POST helpers: d and v carry fixed
            // values, and t is the current epoch time in milliseconds written as decimal text.
            post.setHeader("d", "2");
            post.setHeader("v", "1.0");
            post.setHeader("t", System.currentTimeMillis() + "");
            post.setHeader("appType", "android");

            HttpResponse response = client.execute(post);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                } else {
                    // A non-200 status releases the client. When a handler is given, it is sent
                    // what = the HTTP_ERROR code and obj = text such as HTTP Status Code:500, and
                    // the method still returns null.
                    client.getConnectionManager().shutdown();
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.obj = "HTTP Status Code:" + response.getStatusLine().getStatusCode();
                        msg.what = StatusEnum.HTTP_ERROR.getCode();
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // A null response is reported with what = 0, not the HTTP_ERROR code, and a fixed
                // Chinese text asking the user to retry later and to check the network or
                // reconnect Wi-Fi.
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = "网络未连通，请稍后再试！\n如连续失败多次，请检查网络是否正常，可尝试关闭Wi-Fi后重新连接!";
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any exception goes to the handler with its own message and the HTTP_ERROR code, then
            // is printed and passed to Log2FileUtil.saveLog2File; the return stays null.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = StatusEnum.HTTP_ERROR.getCode();
                handler.sendMessage(msg);
            }
            e.printStackTrace();
            Log2FileUtil.saveLog2File(e);
        }

        return inputStream;
    }

    /**
     * Method: postRestStr
     *
     * @param url
     * @param params
     * @return
     * @Description: post请求 , 返回String
     */
    public static String postRestStr(String url, List<NameValuePair> params) {
        // No handler is passed, so failures show up only as a null return. is2Str(in) returns the
        // body text without looking at any statusCode in it.
        InputStream in = postRestHandler(url, params, null);
        return is2Str(in);
    }

    /**
     * Method: postRestStr
     *
     * @param url
     * @param params
     * @param handler 可操作页面的消息或关闭页面
     * @return
     * @Description: post请求 , 返回String
     */
    public static String postRestStr(String url, List<NameValuePair> params, Handler handler) {
        // is2Str(in, handler) also parses the body as JSON. When statusCode is not the success
        // code, or reading or parsing fails, it sends to the handler without a null check, so this
        // overload needs a non-null handler.
        InputStream in = postRestHandler(url, params, handler);
        return is2Str(in, handler);
    }

    /**
     * Method: postRestStr
     *
     * @param context 环境变量
     * @param url
     * @param params
     * @param handler 可操作页面的消息或关闭页面
     * @return
     * @Description: post请求 , 返回String
     */
    public static String postRestStr(Context context, String url, List<NameValuePair> params, Handler handler) {
        // Goes through the Context overload of postRestHandler, which decides from a stored
        // setting whether to transform the parameters and takes its client from HttpUtil.
        InputStream in = postRestHandler(context, url, params, handler);
        return is2Str(in, handler);
    }

    /**
     * 使用HttpUtil提供的客户端发送post请求，按配置对参数加密
     *
     * @param context context
     * @param url     url
     * @param params  参数值
     * @param handler 异常时回调
     * @return InputStream
     */
    public static InputStream postRestHandler(Context context, String url, List<NameValuePair> params, Handler handler) {
        InputStream inputStream = null;
        // Reads secret_config from the web_secret.cfg preferences on every call, with F passed as
        // the fallback value.
        PreferenceUtils.init(context, "web_secret.cfg");
        String flag = PreferenceUtils.getString("secret_config", "F");

        List<NameValuePair> newParams = params;

        // Only the exact string T switches to the list returned by
        // ParameterSecretUtil.getSecretParams; any other value sends the caller's own list object
        // unchanged.
        if ("T".equals(flag)) {
            newParams = ParameterSecretUtil.getSecretParams(params);
        }

        try {

            // The client comes from HttpUtil.getNewHttpClient, and the same 5 s and 100 s limits
            // are then set on its parameters.
            HttpClient client = HttpUtil.getNewHttpClient(context);

            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, M_CONNECTION_TIMEOUT);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, M_SO_TIMEOUT);

            HttpPost post = new HttpPost(url);
            // Encodes newParams rather than params, so whichever list the flag picked is the one
            // that is sent.
            HttpEntity param = new UrlEncodedFormEntity(newParams, "utf-8");
            post.setEntity(param);
            post.setHeader("d", "2");
            post.setHeader("v", "1.0");
            post.setHeader("t", System.currentTimeMillis() + "");
            post.setHeader("appType", "android");

            HttpResponse response = client.execute(post);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                } else {
                    // Handles a non-200 status the same way as the overload without a Context:
                    // release the client, then send an HTTP_ERROR message naming the status code.
                    client.getConnectionManager().shutdown();
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.obj = "HTTP Status Code:" + response.getStatusLine().getStatusCode();
                        msg.what = StatusEnum.HTTP_ERROR.getCode();
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // A null response again sends what = 0 with the fixed text asking the user to
                // retry and check the network.
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = "网络未连通，请稍后再试！\n如连续失败多次，请检查网络是否正常，可尝试关闭Wi-Fi后重新连接!";
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log2FileUtil.saveLog2File(e);
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = StatusEnum.HTTP_ERROR.getCode();
                // Whenever a Context was passed, the exception message placed in obj above is
                // replaced by a fixed Chinese text saying the network failed or the server did not
                // respond. Only a null context lets the raw message through.
                if (context != null) {
                    msg.obj = "网络异常或服务器无响应！";
                    handler.sendMessage(msg);
                } else {
                    handler.sendMessage(msg);
                }

            }
        }

        return inputStream;
    }

    /**
     * Method: postRest
     *
     * @param url
     * @param params
     * @return
     * @Description: post请求
     */
    public static InputStream postRest(String url, List<NameValuePair> params, HashMap<String, String> headers) {
        InputStream inputStream = null;
        try {

            // Uses the same client setup, form body and fixed headers as the handler-less form
            // POST, but reports nothing to a Handler.
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, M_CONNECTION_TIMEOUT);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, M_SO_TIMEOUT);

            HttpPost post = new HttpPost(url);
            HttpEntity param = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            post.setEntity(param);
            post.setHeader("d", "2");
            post.setHeader("v", "1.0");
            post.setHeader("t", System.currentTimeMillis() + "");
            post.setHeader("appType", "android");
            // Caller headers are applied after the fixed ones with setHeader, which replaces a
            // header of the same name. A t or v entry in headers therefore overrides the default
            // instead of adding a second value, and a null map sends only the fixed four.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    post.setHeader(key, headers.get(key));
                }
            }
            HttpResponse response = client.execute(post);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                } else {
                    // A non-200 status only releases the client; like an exception, it leaves the
                    // return null with no message.
                    client.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Method: postRestStr
     *
     * @param url
     * @param params
     * @return
     * @Description: post请求 , 返回String
     */
    public static String postRestStr(String url, List<NameValuePair> params, HashMap<String, String> headers) {
        InputStream in = postRest(url, params, headers);
        return is2Str(in);
    }

    /**
     * Method: putRest
     *
     * @param url
     * @param params
     * @return
     * @Description: put请求
     */
    public static InputStream putRest(String url, List<NameValuePair> params) {
        InputStream inputStream = null;
        try {
            // No timeouts or extra headers are set here, so the client's default parameters govern
            // this request.
            HttpClient client = new DefaultHttpClient();
            HttpPut put = new HttpPut(url);
            // Even an empty list yields a form entity, so the PUT always carries a body, possibly
            // of length zero.
            HttpEntity param = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            put.setEntity(param);
            HttpResponse response = client.execute(put);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                } else {
                    client.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Method: putRestStr
     *
     * @param url
     * @return
     * @Description: put请求 , 返回String
     */
    public static String putRestStr(String url) {
        // Passes an empty list, so the PUT body is empty and any data must travel in the URL.
        InputStream in = putRest(url, new ArrayList<NameValuePair>());
        return is2Str(in);
    }

    /**
     * Method: deleteRest
     *
     * @param url
     * @return
     * @Description: delete请求
     */
    public static InputStream deleteRest(String url) {
        InputStream inputStream = null;
        try {
            // Sends a DELETE with no body, headers or timeouts; as elsewhere, only status 200
            // produces a stream.
            HttpClient client = new DefaultHttpClient();
            HttpDelete delete = new HttpDelete(url);
            HttpResponse response = client.execute(delete);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();
                } else {
                    client.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Method: deleteRestStr
     *
     * @param url
     * @return
     * @Description: delete请求 , 返回String
     */
    public static String deleteRestStr(String url) {
        InputStream in = deleteRest(url);
        return is2Str(in);
    }

    /**
     * Reads the stream to the end, joining lines without their line breaks, and parses the result
     * as a JSON object. If statusCode equals StatusEnum.SUCCESS, the text is returned. Any other
     * statusCode (optInt reads a missing or non-numeric one as 0) still returns the text, but
     * first sends the handler what = statusCode and obj = the message field. Read and parse
     * failures send what = 0 and return null, and a null stream returns null without using the
     * handler.
     */
    private static String is2Str(InputStream in, Handler handler) {
        String result = null;
        if (in != null) {
            StringBuffer str = null;
            JSONObject json = null;
            BufferedReader buffer = null;

            try {
                str = new StringBuffer();
                // No charset is named, so the platform default is used, which on Android is UTF-8.
                buffer = new BufferedReader(new InputStreamReader(in));
                String line = buffer.readLine();
                while (line != null) {
                    str.append(line);
                    line = buffer.readLine();
                }
                if (str != null) {
                    json = new JSONObject(str.toString());

                    // Only statusCode is inspected; all other fields pass through untouched in the
                    // returned text.
                    if (StatusEnum.SUCCESS.getCode().intValue() == json.optInt("statusCode")) {
                        result = str.toString();
                    } else {
                        Message msg = Message.obtain();

                        msg.obj = json.opt("message");
                        msg.what = json.optInt("statusCode");
                        handler.sendMessage(msg);
                        result = str.toString();
                    }
                }
            } catch (IOException e) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = 0;
                handler.sendMessage(msg);
                Log2FileUtil.saveLog2File(e);
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.obj = "数据解析异常,请与管理员联系!";
                msg.what = 0;
                handler.sendMessage(msg);
                Log2FileUtil.saveLog2File(e);
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = 0;
                handler.sendMessage(msg);
                Log2FileUtil.saveLog2File(e);
            } finally {
                // Closing the BufferedReader also closes the stream it wraps; the raw stream is
                // closed directly only if the reader was never built.
                try {
                    if (buffer != null) {
                        buffer.close();
                    } else {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }

        }
        return result;
    }

    /**
     * This variant takes no handler: it returns the joined lines with no JSON or statusCode check,
     * and null for a null stream.
     */
    private static String is2Str(InputStream in) {
        if (in != null) {
            StringBuffer str = null;

            BufferedReader buffer = null;
            try {
                str = new StringBuffer();
                buffer = new BufferedReader(new InputStreamReader(in));
                String line = buffer.readLine();
                while (line != null) {
                    str.append(line);
                    line = buffer.readLine();
                }
            } catch (IOException e) {
                // A read error mid-stream discards any text gathered so far, so the caller gets
                // null rather than a truncated body.
                str = null;
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    } else {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
            if (str != null) {
                //当后台系统抛出异常时返回的JSON中statusCode=-1
                if (!(str.toString().indexOf("\"statusCode\":-1") == -1)) {

                }
                return str.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Method: postFileRest
     *
     * @param url
     * @param params
     * @return 1 成功, 2 失败
     * @Description: 上传文件的post请求
     */
    @SuppressWarnings("deprecation")
    public static int postFileRest(String url, String[][] params, Part[] parts) {
        // Starts as 1 for success and becomes 2 on a non-200 status or on any exception.
        int result = 1;
        // Created outside the try so that the finally block can release its connection on every
        // path, success included.
        PostMethod filePost = new PostMethod(url);
        try {
            // Text fields go first, then the caller's parts in order. With 2 params and 1 file
            // part, allParts has 3 slots: 0 and 1 for the strings and 2 for the file. Each params
            // row must hold at least a name at index 0 and a value at index 1.
            Part[] allParts = new Part[params.length + parts.length];
            for (int i = 0; i < params.length; i++) {

                // Each text field is encoded with the method's configured content charset.
                allParts[i] = new StringPart(params[i][0], params[i][1], filePost.getParams().getContentCharset());
            }
            System.arraycopy(parts, 0, allParts, params.length, parts.length);
            filePost.setRequestEntity(new MultipartRequestEntity(allParts, filePost.getParams()));
            // Only the connect timeout is set on this client; no read limit is set here.
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            // 设置连接时间
            client.getHttpConnectionManager().getParams().setConnectionTimeout(M_CONNECTION_TIMEOUT);
            int status = client.executeMethod(filePost);
            // Any status other than 200, including 201 or 204, counts as a failure.
            if (status != HttpStatus.SC_OK) {
                result = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        } finally {
            // 释放连接
            filePost.releaseConnection();
        }
        return result;
    }
}
