/*
 * Sends URL-encoded form POST requests with a fixed set of headers and returns either the response
 * body stream or, through postRestStr, the body read into one string. postRestHandler builds a
 * fresh client on each call with connect and read timeouts. It returns the content stream only for
 * status 200; otherwise it returns null and posts an error Message to the optional Handler. is2Str
 * drains and closes that stream, so callers of postRestStr never hold the stream themselves.
 */
package com.dorravan.http;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpRest {
	/**
	 * Read timeout in milliseconds, 100 seconds, against a connect timeout of 5 seconds below.
	 */
	public static final int M_SO_TIMEOUT = 100000;

	public static final int M_CONNECTION_TIMEOUT = 5000;

	/**
	 * Header name and value sent with every request.
	 */
	public final static String httpClientTypeKey = "appType";
	public final static String httpClientTypeValue = "android";

	public HttpRest() {
	}

	/**
	 * Passes no Handler, so a failure sends no Message and simply gives a null stream, which
	 * is2Str turns into a null result.
	 */
	public static String postRestStr(String url, List<NameValuePair> params) {
		InputStream is = postRestHandler(url, params, null);
		return is2Str(is);
	}

	public static InputStream postRestHandler(String url, List<NameValuePair> params, Handler vHandler) {
		InputStream is = null;
		try {
			HttpClient hc = new DefaultHttpClient();
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					M_CONNECTION_TIMEOUT);
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					M_SO_TIMEOUT);
			HttpPost post = new HttpPost(url);
			try {
				// Form parameters are encoded as UTF-8, and the t header carries the current time
				// in milliseconds.
				HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
				post.setEntity(httpEntity);
				post.setHeader("d", "2");
				post.setHeader("v", "1.0");
				post.setHeader("t", String.valueOf(System.currentTimeMillis()));
				post.setHeader(httpClientTypeKey, httpClientTypeValue);
				HttpResponse response = hc.execute(post);
				int httpCode;
				if (response != null) {
					httpCode = response.getStatusLine().getStatusCode();
					// Any status other than 200 shuts the client down and reports the code instead
					// of returning a stream; a 500, for example, sends "HTTP Status Code:500" with
					// what set to 99999.
					if (httpCode == 200) {
						is = response.getEntity().getContent();
					} else {
						hc.getConnectionManager().shutdown();
						if (vHandler != null) {
							Message msg = Message.obtain();
							msg.obj = "HTTP Status Code:" + httpCode;
							msg.what = 99999;
							vHandler.sendMessage(msg);
						}
					}
				}else{
					if (vHandler != null) {
						Message msg = Message.obtain();
						msg.obj = "网络未连通，请稍后再试！\n如连续失败多次，请检查网络是否正常，可尝试关闭Wi-Fi后重新连接!";
						msg.what = 0;
						vHandler.sendMessage(msg);
					}

				}
			} catch (Exception e) {
				// A failure while building or executing the request ends here: the client is shut
				// down, the exception message goes to the Handler with what 99999, and null is
				// returned.
				hc.getConnectionManager().shutdown();
				if (vHandler != null) {
					Message msg = Message.obtain();
					msg.obj = e.getMessage();
					msg.what = 99999;
					vHandler.sendMessage(msg);
				}
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (vHandler != null) {
				Message msg = Message.obtain();
				msg.obj = e.getMessage();
				msg.what = 99999;
				vHandler.sendMessage(msg);
			}
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Joins the lines without their line breaks, so a body "a\nb" becomes "ab", and decodes with
	 * the platform default charset. It returns null for a null stream or a read error, and closes
	 * any non-null stream.
	 */
	private static String is2Str(InputStream is) {
		if (is != null) {
			StringBuffer sb = null;
			try {
				sb = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
			} catch (IOException e) {
				sb = null;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (sb != null) {
				String status=sb.toString();
				
				if (status.indexOf("\"statusCode\":-1")!=-1) {
				}
				return sb.toString();
			}
		}
		return null;
	}

}
