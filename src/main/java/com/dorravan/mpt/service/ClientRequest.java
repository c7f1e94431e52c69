/*
 * Sends form-encoded POST requests and turns each failure stage into a Message on the caller's
 * Handler. postRequest is synchronized on the class and runs the stages in order. send builds a
 * new client with a 5 s connect and 100 s read timeout, handRespose accepts only HTTP 200,
 * handInputStream reads the body, and praseContent checks the JSON statusCode. Each stage writes
 * the static interrupt flag, and the next stage runs only while it is false. Exceptions from any
 * stage are logged to file and sent as a message carrying the exception.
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
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求类
 *
 */
public class ClientRequest {

    public final static int M_CONNECTION_TIMEOUT = 5 * 1000;       // 连接超时时间，5秒
    public final static int M_SO_TIMEOUT = 100 * 1000;             // 网络超时时间，100秒
    
    /**
     * Shared by all callers; it holds the outcome of the most recent request, and getInterrupt
     * reads it without locking.
     */
    private static boolean interrupt = false;
    
    public static boolean getInterrupt() {
        return interrupt;
    }
    
    /**
     * The result stays null after a non-200 status, a null stream or an exception. An empty body
     * returns "", because praseContent returns its input unchanged.
     */
    public static synchronized String postRequest(String url, List<NameValuePair> params, Handler requestHandler) {
        String jsonResult = null;
        try {
            HttpResponse response = send(url, params);
            
            InputStream inputStream = handRespose(response, requestHandler);
            // Example: a 500 reply sets interrupt in handRespose, so neither reading nor parsing
            // runs and null is returned.
            if (!interrupt) {
                String content = handInputStream(inputStream, requestHandler);
                if (!interrupt) {
                    jsonResult = praseContent(content, requestHandler);                
                }
            } 
        } catch (ClientProtocolException e) {
            handException(e, requestHandler);
        } catch (IllegalStateException e) {
            handException(e, requestHandler);
        } catch (IOException e) {
            handException(e, requestHandler); 
        } catch (JSONException e) {
            handException(e, requestHandler);
        } catch (Exception e) {
            handException(e, requestHandler); 
        }
        
        return jsonResult;
    }


    private static HttpResponse send(String url, List<NameValuePair> params)
            throws ClientProtocolException, IOException {

        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, M_CONNECTION_TIMEOUT);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, M_SO_TIMEOUT);

        HttpPost httpPost = new HttpPost(url);
        // Parameters are form-encoded as UTF-8.
        HttpEntity postContent = new UrlEncodedFormEntity(params, "utf-8");
        httpPost.setEntity(postContent);

        // Fixed headers plus a millisecond timestamp taken when the request is built go out with
        // every call.
        httpPost.setHeader("d", "2");//设备类型
        httpPost.setHeader("v", "1.0");
        httpPost.setHeader("t", String.valueOf(System.currentTimeMillis()));//当前时间戳,请求所发送时间
        httpPost.setHeader("appType", "android");
        
        HttpResponse response = httpclient.execute(httpPost);

        return response;
    }




    //处理服务器反馈(返回输入流)
    private static InputStream handRespose(HttpResponse response, Handler requestHandler) throws IllegalStateException, IOException {
        InputStream inputStream = null;
        // A null response is reported as a network that is not connected.
        if (response == null) {
            interrupt = true;
            sendMessageOnRequestFailedWithNetWork(requestHandler);
        } else {
            int httpcode = response.getStatusLine().getStatusCode();
            
            // Any code other than exactly 200 fails, so 204 is reported with "204" in the message.
            if (httpcode != 200) {
                interrupt = true;
                sendMessageOnRequestFailedWithState(requestHandler, httpcode);
            } else {
                interrupt = false;
                inputStream = response.getEntity().getContent();
            }
        }
        
        return inputStream;
    }

    //处理服务器反馈(返回内容字符串)
    private static String handInputStream(InputStream inputStream, Handler requestHandler) throws IOException {
        String content = null;
        if (inputStream == null) {
            interrupt = true;
            sendMessageOnInputStreamNull(requestHandler);
        } else {
            interrupt = false;
            content = paraseContentFromInputStream(inputStream); 
        }
        
        return content;
        
    } 
    
    //从流中解析出内容(字符串)
    private static String paraseContentFromInputStream(InputStream inputStream) throws IOException {
        String jsonString = null;
        
        StringBuffer sb = new StringBuffer();
        // The stream is decoded with the platform default charset, not the UTF-8 used for the
        // request.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = reader.readLine();
        while (line != null) {
            // Line breaks are dropped, so a body of two lines, "{" and "}", becomes "{}".
            sb.append(line);
            line = reader.readLine();
        }
        reader.close();
        jsonString = sb.toString();
        
        return jsonString;
        
    } 
    
    //解析服务器反馈(校验内容中的statusCode)
    private static String praseContent(String content, Handler requestHandler) throws JSONException {
        
        if (content == null || "".equals(content)) {
            interrupt = true;
            sendMessageOnContentNull(requestHandler);
        } else {
            JSONObject json = new JSONObject(content);
            // optInt yields 0 when statusCode is missing or not numeric, so such a reply passes
            // only if the success code is 0.
            int statusCode = json.optInt("statusCode");
            if (StatusEnum.SUCCESS.getCode().intValue() == statusCode) {
                interrupt = false;
            } else {
                interrupt = true;
                sendMessageOnContentError(requestHandler, json);
            }
        }

        // The content is returned even when statusCode fails, so the caller receives the error
        // body as well as the handler message.
        return content;
    }
    

    //请求消息传递(服务器网络不通)
    private static void sendMessageOnRequestFailedWithNetWork(Handler requestHandler) {
        if (requestHandler != null) {
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.NET_WOEK_UNCONNECTED.getId();
            msg.arg1 = 1; // 0代表不显示，1代表显示错误信息
            msg.obj = "网络未连通，请稍后再试！\n如连续失败多次，请检查网络是否正常，可尝试关闭Wi-Fi后重新连接!";
            
            requestHandler.sendMessage(msg);
        }
    }
    
    
    //请求消息传递(HTTP请求失败)
    private static void sendMessageOnRequestFailedWithState(Handler requestHandler, int httpStateCode) {
        if (requestHandler != null) {
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.HTTP_STATE_CODE.getId();
            msg.arg1 = 1; // 0代表不显示，1代表显示错误信息
            msg.obj = "服务器HTTP Status Code:" + httpStateCode;
            
            requestHandler.sendMessage(msg);
        }
    }    
    
    //请求消息传递(服务器返回null)
    private static void sendMessageOnInputStreamNull(Handler requestHandler) {
        if (requestHandler != null) {
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.RESPONSE_INPUTSTREAM_NULL.getId();
            msg.arg1 = 1; // 0代表不显示，1代表显示错误信息
            msg.obj = "服务器返回数据包Null";
            
            requestHandler.sendMessage(msg);
        }
    }
    
    //请求消息传递(服务器返回空字符串)
    private static void sendMessageOnContentNull(Handler requestHandler) {
        if (requestHandler != null) {
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.RESPONSE_CONTENT_BLANK.getId();
            msg.arg1 = 1; // 0代表不显示，1代表显示错误信息
            msg.obj = "服务器返回数据包为空字符串";
            
            requestHandler.sendMessage(msg);
        }
    }    
    
    
    //请求消息传递(服务器返回内容HTTP状态码<statusCode>错误)
    private static void sendMessageOnContentError(Handler requestHandler, JSONObject json) {
        if (requestHandler != null) {
            // 处理出错情况
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.SERVER_ERROR.getId();
            msg.arg1 = 1; // 0代表不显示，1代表显示错误信息
            // Combines the code and the server message with a space, for example "500 " followed
            // by the message; a missing message leaves only the code and the space.
            msg.obj = json.optInt("statusCode") + " " + json.optString("message");
            
            requestHandler.sendMessage(msg);
        }
    }
    
    //请求消息传递(请求过程中出现异常)
    private static void handException(Exception e, Handler requestHandler) {
        if (requestHandler != null) {
            // 处理出错情况
            Message msg = Message.obtain();
            msg.what = MessageLevel.MessageCode.SCLIENT_REQUEST_EXCEPTION.getId();
            // Unlike the other messages, obj holds the exception itself, so the handler must check
            // its type before showing it as text.
            msg.arg1 = 4;
            msg.obj = e;
            
            requestHandler.sendMessage(msg);
        }
        
       // The exception is logged to file even when no handler was given.
       Log2FileUtil.saveLog2File(e);
    }
}
