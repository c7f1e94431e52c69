/*
 * Sends form-encoded POST requests through one shared Volley queue and reports each outcome to a
 * VolleyServiceCallBack, keyed by the caller's requestKey. getInstance must run first: it builds
 * the queue and reads the base address that the shorter overloads put in front of requestKey. The
 * request families differ in how they read the body: requestObject hands back the parsed DTO's
 * data, requestBaseResponse the whole DTO, requestStatus a BaseRequest whose status code must be
 * 1, and requestString the raw text. When a Handler is given, the parsed status code and message
 * are also posted to it, which is how RequestResultHandler gets its dialog input.
 */
package com.dorravan.mpt.service;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.nurse.model.BaseRequest;
import com.dorravan.mpt.nurse.model.BaseResponseDto;
import com.dorravan.mpt.util.JsonUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * VolleyService
 * 
 * 以POST方式发送远程请求，服务器地址由NetCfgContants提供
 * 
 */
public final class VolleyService {
	
	/** 远程服务器地址配置 */
	private static String ip;
	/**
	 * Created on the first getInstance call and reused afterwards; every request method adds to
	 * this instance's queue.
	 */
	private static VolleyService mSelf;
	private RequestQueue mQueue;
	
	/**
	 * Initial timeout for each request. With one retry and a backoff multiplier of 1.0, Volley's
	 * DefaultRetryPolicy adds 30000 * 1.0 to the timeout, so the retry waits 60000 ms.
	 */
	private static final int DEFAULT_TIMEOUT_MILLISECOND=30000;

	/**
	 * The success object depends on the family: the DTO's data, the whole DTO, a BaseRequest, or
	 * the raw response String.
	 */
	public static interface VolleyServiceCallBack {

		void onRequestSuccess(String requestKey, Object obj);

		void onRequestFailed(String requestKey, VolleyError ex);
	}
	
	/**
	 * Private, so instances come only from getInstance, which also fills mQueue.
	 */
	private VolleyService(){}

	/**
	 * Synchronized so that concurrent first calls build just one queue. Later calls ignore the
	 * context, and the base address is read once, so later changes in NetCfgContants are not
	 * picked up.
	 */
	public synchronized static VolleyService getInstance(Application context) {
		if (null == mSelf) {
			mSelf = new VolleyService();
			mSelf.mQueue = Volley.newRequestQueue(context);
			ip = NetCfgContants.getBaseIp();// IP
		}
		return mSelf;
	}

	/**
	 * params:请求参数信息(Post)
	 * 
	 * @param callBack
	 *            :请求结果回调
	 * @param clazz
	 *            :请求的数据解析对象部分数据对应的类class
	 **/
	@Deprecated
	public void requestObject(final String requestKey,
			final Map<String, String> map, final VolleyServiceCallBack callBack,
			final Class<? extends BaseResponseDto> clazz) {
		// Plain concatenation with no separator added: a base of "A/" and a key of "b" give "A/b".
		String url = ip + requestKey;
		requestObject(requestKey, url, map, callBack, clazz);
	}
	
	/**
	 * params:请求参数信息(Post)
	 * 
	 * @param callBack
	 *            :请求结果回调
	 * @param clazz
	 *            :请求的数据解析对象部分数据对应的类class
	 **/
	@Deprecated
	public void requestObject(final String requestKey,
			final Map<String, String> map, final VolleyServiceCallBack callBack,
			final Class<? extends BaseResponseDto> clazz,Handler handler) {
		String url = ip + requestKey;
		requestObject(requestKey, url, map, callBack, clazz,handler);
	}

	/**
	 * params:请求参数信息(Post)
	 * 
	 * @param callBack
	 *            :请求结果回调
	 * @param clazz
	 *            :请求的数据解析对象部分数据对应的类class
	 **/
	@Deprecated
	public void requestObject(final String requestKey, final String url,
							  final Map<String, String> map, final VolleyServiceCallBack callBack,
							  final Class<? extends BaseResponseDto> clazz) {
		// A null handler means no status message is posted, and only the callback is notified.
		requestObject(requestKey, url,map, callBack, clazz,null);
	}
	
	/**
	 * params:请求参数信息(Post)
	 * 
	 * @param callBack
	 *            :请求结果回调
	 * @param clazz
	 *            :请求的数据解析对象部分数据对应的类class
	 **/
	@Deprecated
	public void requestObject(final String requestKey, final String url,
			final Map<String, String> map, final VolleyServiceCallBack callBack,
			final Class<? extends BaseResponseDto> clazz,final Handler handler) {
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
			
					@Override
					public void onResponse(String response) {
						Logger.v(response);
						// An empty or null body is reported as a failure without any parsing and
						// without any handler message.
						if(TextUtils.isEmpty(response)) {
							VolleyError error = new VolleyError("服务器返回数据为空");
							if (null != callBack) {
								callBack.onRequestFailed(requestKey, error);
							}
						}else{
							BaseResponseDto ret;
							try {
								ret = JsonUtil.parseObject(response, clazz);
								// The handler message is sent before the success check, so it also
								// carries failure codes for RequestResultHandler to show.
								if(handler != null){
									Message msg=Message.obtain();
									msg.what=ret.getStatusCode();
									msg.obj=ret.getMessage();
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								// Catches JSON errors from parseObject. When a handler is present,
								// a null parse result also ends here, because getStatusCode is
								// called on it inside the try.
								VolleyError error = new VolleyError("服务器返回数据解析失败1", e);
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
								e.printStackTrace();
								return;
							}

							// Reached with a null result only when no handler was given.
							if (ret == null) {
								VolleyError error = new VolleyError("服务器返回数据解析失败2");
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							}else if(!ret.isSuccess()){
								VolleyError error = new VolleyError(ret.getMessage());
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							} else {
								if (null != callBack) {
									// Only the DTO's data reaches the caller, not the status or
									// message.
									callBack.onRequestSuccess(requestKey, ret.getData());
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport errors never post a handler message; they go only to the
						// callback, after being given a readable message.
						error =pareVolleyError(error);
						error.printStackTrace();
						if (null != callBack) {
							callBack.onRequestFailed(requestKey, error);
						}
					}
				}) {

			/**
			 * 设置请求头
			 * 
			 * @throws AuthFailureError
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request carries the appType header; no other headers are sent.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("appType", "android");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map as the POST body. map must not be null, because it
				// is logged with toString before the request is queued.
				return map;
			}
		};
		//超时相关设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MILLISECOND, 1, 1.0f));
		// 记录网络请求(包括URL和参数，相当于网络封包的HEAD)
		Logger.i("Url:%s \n params:%s", stringRequest.getUrl(),map.toString());
		//将网络请求添加至队列
		mSelf.mQueue.add(stringRequest);
	}

	/**
	 * params:请求参数信息(Post)
	 * @param callBack:请求结果回调
	 * @param clazz:请求的数据解析对象部分数据对应的类class
	 **/
	@Deprecated
	public void requestBaseResponse(final String requestKey,final Map<String, String> map,
							  final VolleyServiceCallBack callBack,
							  final Class<? extends BaseResponseDto> clazz) {
		// Deprecated short form: the URL is the base address followed by requestKey.
		String url  = ip+ requestKey;
		requestBaseResponse(requestKey, url, map, callBack, clazz);
	}

	/**
	 * params:请求参数信息(Post)
	 * @param callBack:请求结果回调
	 * @param clazz:请求的数据解析对象部分数据对应的类class
	 **/
	public void requestBaseResponse(final String requestKey, final String url,final Map<String, String> map,
			final VolleyServiceCallBack callBack,
			final Class<? extends BaseResponseDto> clazz) {
		// Same as the handler overload with no handler, so nothing is posted for display.
		requestBaseResponse(requestKey,url,map,callBack,clazz,null);
	}

	/**
	 * params:请求参数信息(Post)
	 * @param callBack:请求结果回调
	 * @param clazz:请求的数据解析对象部分数据对应的类class
	 **/
	public void requestBaseResponse(final String requestKey,final Map<String, String> map,
									final VolleyServiceCallBack callBack,
									final Class<? extends BaseResponseDto> clazz,
									final Handler handler) {
		String url  = ip+ requestKey;
		requestBaseResponse(requestKey, url, map, callBack, clazz, handler);
	}

	/**
	 * params:请求参数信息(Post)
	 * @param callBack:请求结果回调
	 * @param clazz:请求的数据解析对象部分数据对应的类class
	 **/
	public void requestBaseResponse(final String requestKey, final String url,final Map<String, String> map,
									final VolleyServiceCallBack callBack,
									final Class<? extends BaseResponseDto> clazz,
									final Handler handler) {

		// Identical flow to requestObject, except that a successful result passes the whole parsed
		// DTO to onRequestSuccess.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logger.v(response);
						if(TextUtils.isEmpty(response)) {
							VolleyError error = new VolleyError("服务器返回数据为空");
							if (null != callBack) {
								callBack.onRequestFailed(requestKey, error);
							}
						}else{
							BaseResponseDto ret;
							try {
								ret = JsonUtil.parseObject(response, clazz);
								// As in requestObject, the message is posted whatever the success
								// state.
								if(handler != null){
									Message msg=Message.obtain();
									msg.what=ret.getStatusCode();
									msg.obj=ret.getMessage();
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								VolleyError error = new VolleyError("服务器返回数据解析失败1", e);
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
								e.printStackTrace();
								return;
							}

							if (ret == null) {
								VolleyError error = new VolleyError("服务器返回数据解析失败2");
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							}else if(ret.isSuccess()){
								if (null != callBack) {
									callBack.onRequestSuccess(requestKey, ret);
								}
							} else {
								// The server's message becomes the error text that the callback
								// receives.
								VolleyError error = new VolleyError(ret.getMessage());
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error =pareVolleyError(error);
						error.printStackTrace();
						if (null != callBack) {
							callBack.onRequestFailed(requestKey, error);
						}
					}
				}) {

			/**
			 * 设置请求头
			 *
			 * @throws AuthFailureError
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("appType", "android");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		//超时相关设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MILLISECOND, 1, 1.0f));
		// 记录网络请求(包括URL和参数，相当于网络封包的HEAD)
		Logger.i("Url:%s \n params:%s", stringRequest.getUrl(),map.toString());
		//将网络请求添加至队列
		mSelf.mQueue.add(stringRequest);
	}

	public void requestStatus(final String requestKey, final Map<String, String> map,
									  final VolleyServiceCallBack callBack) {
		// The base address is put in front of the key, as in the other short overloads.
		String url  = ip+ requestKey;
		requestStatus(requestKey,url,map,callBack);
	}


	public void requestStatus(final String requestKey, final String url,final Map<String, String> map,
									  final VolleyServiceCallBack callBack) {
		// Passes a null handler, so no status message is posted.
		requestStatus(requestKey,url,map,callBack,null);
	}


	public void requestStatus(final String requestKey, final String url,final Map<String, String> map,
							  final VolleyServiceCallBack callBack, final Handler handler) {

		// The body is always parsed as BaseRequest; the caller supplies no class.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logger.v(response);
						if(TextUtils.isEmpty(response)) {
							VolleyError error = new VolleyError("服务器返回数据为空");
							if (null != callBack) {
								callBack.onRequestFailed(requestKey, error);
							}
						}else{
							BaseRequest ret;
							try {
								ret = JsonUtil.parseObject(response, BaseRequest.class);
								if(handler != null){
									Message msg=Message.obtain();
									msg.what=ret.getStatusCode();
									msg.obj=ret.getMessage();
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								VolleyError error = new VolleyError("服务器返回数据解析失败1", e);
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
								e.printStackTrace();
								return;
							}

							if (ret == null) {
								VolleyError error = new VolleyError("服务器返回数据解析失败2");
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							}else if(ret.getStatusCode() != 1){//成功是以1来标识
								VolleyError error = new VolleyError(ret.getMessage());
								if (null != callBack) {
									callBack.onRequestFailed(requestKey, error);
								}
							} else {
								if (null != callBack) {
									// The whole BaseRequest is delivered, so the caller can read
									// its status and message.
									callBack.onRequestSuccess(requestKey, ret);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error =pareVolleyError(error);
						error.printStackTrace();
						if (null != callBack) {
							callBack.onRequestFailed(requestKey, error);
						}
					}
				}) {

			/**
			 * 设置请求头
			 *
			 * @throws AuthFailureError
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("appType", "android");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		//超时相关设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MILLISECOND, 1, 1.0f));
		// 记录网络请求(包括URL和参数，相当于网络封包的HEAD)
		Logger.i("Url:%s \n params:%s", stringRequest.getUrl(),map.toString());
		//将网络请求添加至队列
		mSelf.mQueue.add(stringRequest);
	}

	//解析异常信息
	private VolleyError pareVolleyError(VolleyError error){
		// Only timeouts, server errors and missing connections are rewrapped, keeping the original
		// error as the cause. Other VolleyError types, such as authentication or parse errors, are
		// returned unchanged.
		if(error instanceof TimeoutError){
			error = new VolleyError("请求超时", error);
		}else if(error instanceof ServerError){
			error = new VolleyError("服务器出错", error);
		}else if(error instanceof NoConnectionError){
			error = new VolleyError("无法访问网络", error);
		}
		return error;
	}

	/**
	 * Performs no JSON parsing, emptiness check or handler posting: any successful HTTP response,
	 * even an empty one, reaches onRequestSuccess as a String.
	 */
	public void requestString(final String requestKey, final String url,final Map<String, String> map,
			final VolleyServiceCallBack callBack) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logger.v(response);
						if (null != callBack) {
							callBack.onRequestSuccess(requestKey, response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error =pareVolleyError(error);
						error.printStackTrace();
						if (null != callBack) {
							callBack.onRequestFailed(requestKey, error);
						}
					}
				}) {

			/**
			 * 设置请求头
			 * @throws AuthFailureError
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("appType", "android");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		//超时相关设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MILLISECOND, 1, 1.0f));
		// 记录网络请求(包括URL和参数，相当于网络封包的HEAD)
		Logger.i("Url:%s \n params:%s", stringRequest.getUrl(),map.toString());
		//将网络请求添加至队列
		mSelf.mQueue.add(stringRequest);
	}

}
