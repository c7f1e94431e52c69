/*
 * Splits a request into a blocking call that returns text and a callback that receives the parsed
 * data.
 */
package com.galnoto.mnurse.activity.task;

import org.json.JSONObject;

public interface IRequestService {
	
	/**
	 * 请求
	 * @return
	 */
	public String request();
	
	/**
	 * 请求回调
	 */
	public void onPostCallback(JSONObject obj);
}
