/*
 * Static helpers that send form-encoded POST, GET, PUT and DELETE requests with Apache HttpClient
 * and return either the response stream or its body as a string. Each stream method creates a new
 * client and returns the entity stream only for status 200; otherwise it returns null, and a
 * non-200 status shuts the connection manager down. The matching string methods pass that stream
 * to is2Str, which reads it and closes it. postRequest also reports failures to an Android Handler
 * as Message objects coded with StatusEnum values, and checks the JSON statusCode of the body.
 * postFileRest uses the older commons-httpclient multipart API for uploads.
 */
package com.dorravan.mpt.service;

import android.os.Handler;
import android.os.Message;

import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.util.Log2FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    
    /**
     * Connect timeout in milliseconds (5 s), used by the POST helpers and by the multipart upload.
     */
    public static final int M_CONNECTION_TIMEOUT = 5000;
    /**
     * Socket read timeout in milliseconds (100 s), used only by the POST helpers.
     */
    public static final int M_SO_TIMEOUT = 100000;

    /**
     * Returns the body text, or null when no 200 body arrived or it could not be read or parsed.
     * The handler should be non-null here, because is2Str(is, handler) posts to it without a null
     * check when the stream is null.
     */
    public static String postRequest(String url,
            List<NameValuePair> values, Handler handler) {
        InputStream is = postRequestHandler(url, values, handler);
        return is2Str(is, handler);
    }

    /**
     * Returns the open content stream only on HTTP 200. Any other outcome returns null and, if a
     * handler is given, sends it an error message; the caller must close the returned stream.
     */
    private static InputStream postRequestHandler(String url,
            List<NameValuePair> values, Handler handler) {
        InputStream is = null;
        try {
            // A new client is built on every call, so no connections are reused between requests.
            HttpClient httpClient = new DefaultHttpClient();
            // 设置链接过期时间
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    M_CONNECTION_TIMEOUT);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    M_SO_TIMEOUT);
            HttpPost httpRequest = new HttpPost(url);
            // Form values are URL-encoded as UTF-8 into the POST body.
            HttpEntity requesthttpEntity = new UrlEncodedFormEntity(values, "utf-8");
            httpRequest.setEntity(requesthttpEntity);
            httpRequest.setHeader("d", "2");
            httpRequest.setHeader("v", "1.0");
            // The "t" header carries the send time as epoch milliseconds.
            httpRequest.setHeader("t", String.valueOf(System.currentTimeMillis()));
            httpRequest.setHeader("appType", "android");
            // 发出HTTP request
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // 若状态码为200 ok
            if (httpResponse != null) {
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode == HttpStatus.SC_OK) {
                    // 取出响应内容
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                } else if (null != handler){
                    Message msg = Message.obtain();
                    msg.obj = "HTTP Status Code:" + responseCode;
                    msg.what = StatusEnum.HTTP_ERROR.getCode();
                    handler.sendMessage(msg);
                }
            } else if (null != handler) {
                Message msg = Message.obtain();
                msg.obj = "网络未连通，请稍后再试！\n如连续失败多次，请检查网络是否正常，可尝试关闭Wi-Fi后重新连接!";
                msg.what = StatusEnum.HTTP_ERROR_NET.getCode();
                handler.sendMessage(msg);
            }
            // The client is shut down only when no stream is handed back, because on success the
            // caller still has to read from the open connection.
            if (is == null) {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // Any exception, such as a timeout or an unknown host, is reported as HTTP_EXCEPTION
            // and logged to a file, and null is returned.
            if (null != handler) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                msg.what = StatusEnum.HTTP_EXCEPTION.getCode();
                handler.sendMessage(msg);
            }
            e.printStackTrace();
            Log2FileUtil.saveLog2File(e);
        }
        return is;
    }

    /**
     * Lines are joined without separators before JSON parsing. If statusCode differs from SUCCESS,
     * the code and message are sent to the handler but the body is still returned. For example,
     * {"statusCode":5,"message":"x"} gives msg.what=5, msg.obj="x", and the full text as the
     * result. optInt yields 0 when statusCode is absent.
     */
    private static String is2Str(InputStream is, Handler handler) {
        String result = null;
        if (is == null) {
            Message msg = handler.obtainMessage();
            msg.what = StatusEnum.HTTP_RESPONSE_CONTENT_NULL.getCode();
            msg.obj = "response对象数据实体部分为null";
            handler.sendMessage(msg);
        } else {
            try {
                StringBuffer strBuff = new StringBuffer();
                // InputStreamReader without a charset decodes with the platform default charset.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String tempStr = bufferedReader.readLine();
                while (tempStr != null) {
                    strBuff.append(tempStr);
                    tempStr = bufferedReader.readLine();
                }
                if (strBuff != null) {
                    // Invalid JSON throws JSONException, so result stays null and the parse-error
                    // message is sent.
                    JSONObject json = new JSONObject(strBuff.toString());
                    if (StatusEnum.SUCCESS.getCode().intValue() == json.optInt("statusCode")) {
                        result = strBuff.toString();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = json.optInt("statusCode");
                        msg.obj = json.opt("message");
                        handler.sendMessage(msg);
                        result = strBuff.toString();
                    }
                }
            } catch (IOException e) {
                if (null != handler) {
                    Message msg = Message.obtain();
                    msg.what = StatusEnum.CLIENT_IO_EXCEPTION.getCode();
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                }
                Log2FileUtil.saveLog2File(e);
            } catch (JSONException e) {
                if (null != handler) {
                    Message msg = Message.obtain();
                    msg.obj = "数据解析异常,请与管理员联系!";
                    msg.what = StatusEnum.CLIENT_JSON_EXCEPTION.getCode();
                    handler.sendMessage(msg);
                }
                Log2FileUtil.saveLog2File(e);
            } catch (Exception e) {
                if (null != handler) {
                    Message msg = Message.obtain();
                    msg.obj = e.getMessage();
                    msg.what = StatusEnum.CLIENT_EXCEPTION.getCode();
                    handler.sendMessage(msg);
                }
                Log2FileUtil.saveLog2File(e);
            } finally {
                // The stream is closed in every case, including after read or parse failures.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Sets a 4 s connect timeout, an 8 s read timeout and an 8192-byte socket buffer, and follows
     * redirects. These params are attached to the request rather than the client. Failures are
     * only printed, and null is returned.
     */
    public static InputStream getRest(String url) {
        InputStream is = null;
        try{
            HttpGet get = new HttpGet(url);  
            HttpClient getClient = new DefaultHttpClient();  
            HttpParams httpParameters = new BasicHttpParams();  
            HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);
            HttpConnectionParams.setSoTimeout(httpParameters, 8000);  
            HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);  
            HttpClientParams.setRedirecting(httpParameters, true);  
            get.setParams(httpParameters);  
            // Asks the server to prefer Chinese, then US English.
            get.addHeader("Accept-Language","zh-CN, en-US");
            HttpResponse response = getClient.execute(get);  
            if(response != null){
                int iCode = response.getStatusLine().getStatusCode();
                if(iCode == HttpStatus.SC_OK){
                    is = response.getEntity().getContent();
                }else{
                    getClient.getConnectionManager().shutdown();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return is;
    }
    

    /**
     * Returns "" for null or empty input; otherwise the UTF-8 form encoding, e.g. "a b" becomes
     * "a+b".
     */
    public static String GetURLEncodeString(String str){  
        String sRet = "";
        if(str != null && str.length() > 0){
            try {
                sRet = URLEncoder.encode(str,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                sRet = "";
            }  
        }
        return sRet;
    }
    
    /**
     * Reads until end of stream, until read returns 0, or until the buffer is full; once left
     * reaches 0 the next read asks for 0 bytes and returns 0. For example, with a 10-byte buffer
     * and reads of 6 then 4, the third read asks for 0, the loop stops, and 10 is returned.
     */
    protected static int readInputStream(InputStream is, byte[] buffer) throws IOException {        
        int offset  = 0; 
        int left = buffer.length;
        int read = 0;
        while(true) {
            read = is.read(buffer, offset, left);
            if (read == -1 || read == 0) {
                break;
            }
            offset += read;
            left -= read;
        }
        
        return offset;
    }    
    
    /**
     * Returns null when the GET did not yield a 200 body.
     */
    public static String getRestStr(String url) {
        InputStream is = getRest(url);
        return is2Str(is);
    }
    
    /**
     * Passes no handler, so failures send no messages, and the body is returned without any JSON
     * check.
     */
    public static String postRestStr(String url, List<NameValuePair> values) {
        InputStream is = postRequestHandler(url, values, null);
        return is2Str(is);
    }
    
    /**
     * Builds the same POST as postRequestHandler, with the same headers and timeouts, but reports
     * failures only through printStackTrace.
     */
    public static InputStream postRest(String url, List<NameValuePair> values, HashMap<String,String> kvArr) {
        InputStream is = null;
        try{
            HttpClient httpClient = new DefaultHttpClient();
            // 设置链接过期时间
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,M_CONNECTION_TIMEOUT);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,M_SO_TIMEOUT);
            HttpPost httpPost = new HttpPost(url);  
            // 请求实体使用 "UTF-8" 编码
            HttpEntity requesthttpEntity =new UrlEncodedFormEntity(values, "UTF-8");
            httpPost.setEntity(requesthttpEntity);
            httpPost.setHeader("d", "2");
            httpPost.setHeader("v", "1.0");
            httpPost.setHeader("t", String.valueOf(System.currentTimeMillis()));
            httpPost.setHeader("appType", "android");
            
            HttpResponse response = httpClient.execute(httpPost);
            if(response != null){
                int iCode = response.getStatusLine().getStatusCode();
                if(iCode == HttpStatus.SC_OK){
                    is = response.getEntity().getContent();
                }else{
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return is;
    }
    
    /**
     * Returns null unless the POST returned 200 and the body was read.
     */
    public static String postRestStr(String url, List<NameValuePair> values, HashMap<String,String> kvArr) {
        InputStream is = postRest(url, values, kvArr);
        return is2Str(is);
    }
    
    /**
     * No timeouts or custom headers are set, so the client defaults apply.
     */
    public static InputStream putRest(String url, List<NameValuePair> values) {
        InputStream is = null;
        try{
            HttpClient getClient = new DefaultHttpClient();
            HttpPut put = new HttpPut(url); 
            HttpEntity requesthttpEntity =new UrlEncodedFormEntity(values,"UTF-8");
            put.setEntity(requesthttpEntity);
            HttpResponse response = getClient.execute(put);
            if(response != null){
                int iCode = response.getStatusLine().getStatusCode();
                if(iCode == HttpStatus.SC_OK){
                    is = response.getEntity().getContent();
                }else{
                    getClient.getConnectionManager().shutdown();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return is;
    }
    
    public static String putRestStr(String url) {
        // Sends the PUT with an empty form body.
        InputStream is = putRest(url, new ArrayList<NameValuePair>());
        return is2Str(is);
    }
    
    /**
     * Like putRest but without a body; returns the stream only on HTTP 200.
     */
    public static InputStream deleteRest(String url) {
        InputStream is = null;
        try{
            HttpClient getClient = new DefaultHttpClient();
            HttpDelete delete = new HttpDelete(url);
            HttpResponse response = getClient.execute(delete);
            if(response != null){
                int iCode = response.getStatusLine().getStatusCode();
                if(iCode == HttpStatus.SC_OK){
                    is = response.getEntity().getContent();
                }else{
                    getClient.getConnectionManager().shutdown();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return is;
    }
    
    public static String deleteRestStr(String url) {
        // Returns null unless the DELETE returned 200 and the body was read.
        InputStream is = deleteRest(url);
        return is2Str(is);
    }
    
    /**
     * Variant without a handler. It joins the lines and returns null for a null stream or an
     * IOException, with no JSON parsing.
     */
    private static String is2Str(InputStream is) {
        if(is != null){
            StringBuffer strBuff = null;
            try{
                strBuff = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String tempStr = bufferedReader.readLine();
                while(tempStr != null){
                    strBuff.append(tempStr);
                    tempStr = bufferedReader.readLine();
                }
            } catch (IOException e) {
                // Partial content read before the error is discarded, so the caller gets null
                // rather than a truncated body.
                strBuff = null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if(strBuff != null){
                if(strBuff.toString().indexOf("\"statusCode\":-1") != -1) {
                }
                return strBuff.toString();
            }
        }
        return null;
    }
    
    // 返回1表示上传成功(HTTP 200)，2表示失败
    public static int postFileRest(String url, String[][] kvArr, Part[] files) {
        // Stays 0 if an exception occurs before the request completes, which the final check maps
        // to 2.
        int statusCode = 0; 
        PostMethod postMethod = new PostMethod(url);  
        try{
            // Text fields come first and files after them. For example, 2 kvArr rows and 3 files
            // give 5 parts, with the files at indexes 2 to 4. Each kvArr row must hold a name at
            // [0] and a value at [1].
            Part[] parts = new Part[kvArr.length + files.length];
            for (int i=0;i<kvArr.length;i++) {
                // Field values are encoded with the method's configured content charset.
                parts[i] = new StringPart(kvArr[i][0], kvArr[i][1], postMethod.getParams().getContentCharset());
               }
            System.arraycopy(files, 0, parts, kvArr.length, files.length);
            
            postMethod.setRequestEntity(new MultipartRequestEntity(parts,postMethod.getParams()));
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            //设置连接超时5秒
            client.getHttpConnectionManager().getParams().setConnectionTimeout(M_CONNECTION_TIMEOUT);
            statusCode = client.executeMethod(postMethod);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            // Releases the connection whether the upload succeeded or threw.
            postMethod.releaseConnection();
        }
        // Only HTTP 200 counts as success; every other status, and the 0 left by an exception,
        // returns 2.
        return statusCode == HttpStatus.SC_OK?1:2;
    }

}
