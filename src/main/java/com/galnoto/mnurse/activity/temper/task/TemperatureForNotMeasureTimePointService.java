/*
 * Posts token, userId and wardId to the GetNotMeasureTemperTimePoint endpoint and turns the
 * reply's noMeasureTimes field into a map from strings to string lists. The task calls
 * onPostCallback after validating the reply. If a MeasureTimeListener was given, the callback
 * parses the data for it; otherwise it passes the raw data object to the base listener. userId and
 * wardId must be set before request() runs, or they are sent as null values.
 */
package com.galnoto.mnurse.activity.temper.task;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.service.HttpRest;
import com.dorravan.mpt.util.StringUtil;
import com.galnoto.mnurse.activity.task.NurseRequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TemperatureForNotMeasureTimePointService extends NurseRequestService{

	private String methodName = "/GetNotMeasureTemperTimePoint";
	
	/**
	 * url is built once, at construction, from the base address as it is at that moment.
	 */
	private String url = NetCfgContants.getBaseIp() + methodName;
	
	private String userId;
	
	private String wardId;
	
	/**
	 * This is optional; when it is null, results go to the base class listener instead.
	 */
	private MeasureTimeListener measureTimeListener;
	
	public interface MeasureTimeListener{
		void onCallListener(Map<String, List<String>> map);
	}
	
	public TemperatureForNotMeasureTimePointService(Context context, Handler requestHandler, MeasureTimeListener measureTimeListener) {
		super(context, requestHandler);
		this.measureTimeListener = measureTimeListener;
	}
	
	@Override
	public String request() {
		NameValuePair nvp_token = new BasicNameValuePair("token", token);
		NameValuePair nvp_userId = new BasicNameValuePair("userId", userId);
		NameValuePair nvp_wardId = new BasicNameValuePair("wardId", wardId);
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(nvp_token);
		nvps.add(nvp_userId);
		nvps.add(nvp_wardId);
		// Returns the raw reply text; the handler is passed through to HttpRest.
		return HttpRest.postRestStr(url, nvps, requestHandler);
	}
	
	@Override
	public void onPostCallback(JSONObject obj) {
		
		if(measureTimeListener != null){
			Map<String, List<String>> noMeasureTimePointsMap = parseNoMeasureTimePointsMap(obj);
			measureTimeListener.onCallListener(noMeasureTimePointsMap);
		}else{
			super.onPostCallback(obj);
		}
		
	}
	
	public Map<String, List<String>> parseNoMeasureTimePointsMap(JSONObject obj){
		
		String jsonStr = "";
		if(obj != null){
			// optString gives the field as text whether it is a nested object or a string, and a
			// missing field gives an empty string.
			jsonStr = obj.optString("noMeasureTimes");
		}
		
		Map<String, List<String>> noMeasureTimePointsMap = null;
		
		// Gson decodes the text, e.g. {"a":["08:00"]} becomes a map with key a and a one-element
		// list.
		if(StringUtil.isNotNullBlank(jsonStr)){
			try{
			// Decoding errors are swallowed, leaving the map null.
			noMeasureTimePointsMap = gson.fromJson(jsonStr, new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType()); 
			}catch (Exception e) {
			}
		}
		
		// Empty, missing or undecodable input all yield a new empty map.
		if(noMeasureTimePointsMap == null ){
			noMeasureTimePointsMap = new HashMap<String, List<String>>();
		}
		
		return noMeasureTimePointsMap;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWardId() {
		return wardId;
	}

	public void setWardId(String wardId) {
		this.wardId = wardId;
	}
	

}
