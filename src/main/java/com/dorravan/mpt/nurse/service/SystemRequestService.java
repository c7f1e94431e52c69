/*
 * Fetches user parameter settings and system dictionaries from the server by HTTP POST, using
 * session values read once in the constructor. The constructor takes the ward code, token, user
 * id, code and name from UserInfoSp and the base address from NetCfgContants, so an instance built
 * before those values are stored keeps the empty defaults. Both fetch methods build name-value
 * pairs, post them through HttpRest.postRestStr, check statusCode with isSuccess and decode JSON
 * arrays under data with Gson. getUserParamList also stores the nursing-level dictionary, EMR
 * switches and params in SystemParamManager, while getSystemDictList only returns its list.
 * Exceptions are logged, and the method returns whatever list it had assigned by then, null if
 * none.
 */
package com.dorravan.mpt.nurse.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.model.SwitchCfg;
import com.dorravan.mpt.model.SystemDict;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.service.HttpRest;
import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SystemRequestService {

	private Context mContext;
	private static final String TAG = HttpRequestService.class
			.getCanonicalName();
	private String wardCode;
	private String token;
	private String userId;
	private String userCode;
	private String userName;
	private String ip;

	public SystemRequestService(Context context) {
		mContext = context; // 上下文信息
		// Each value falls back to an empty string when UserInfoSp has no entry under its key.
		wardCode = UserInfoSp.getInstatce(context).getString("user_ward_id", "");
		token = UserInfoSp.getInstatce(mContext).getString("user_token", "");
		userId = UserInfoSp.getInstatce(mContext).getString("user_id", "");
		userCode = UserInfoSp.getInstatce(mContext).getString("user_code", "");
		userName = UserInfoSp.getInstatce(mContext).getString("user_real_name", "");
		ip=NetCfgContants.getBaseIp();
	}
	/**
	 * 获取护士权限
	 * @return
	 */
	public List<SwitchCfg> getUserParamList() {
		String methodName = "/GetUserParamList";
		String url = ip + methodName;
		List<SwitchCfg> switchCfgs=null;
		// The app id is fixed and the code parameter is always sent empty.
		NameValuePair appId = new BasicNameValuePair("appId", "HTMN");
		NameValuePair _wardId = new BasicNameValuePair("wardId", wardCode);
		NameValuePair _userId = new BasicNameValuePair("userId", userId);
		NameValuePair _code = new BasicNameValuePair("code", "");
		NameValuePair _token = new BasicNameValuePair("token", token);
		
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(appId);
		pairs.add(_wardId);
		pairs.add(_userId);
		pairs.add(_code);
		pairs.add(_token);
		try {
			String result = HttpRest.postRestStr(url, pairs);
			Log.e(methodName, result);
			// A blank response skips parsing, so the method returns null.
			if (StringUtil.isNotNullBlank(result)) {
				JSONObject obj = new JSONObject(result);
				if(isSuccess(obj)){
					JSONObject dataObj=obj.optJSONObject("data");
					if(dataObj!=null){
						// optString yields an empty string for a missing key, and Gson returns
						// null for empty JSON, so a missing array becomes a null list.
						String swichCfgJson = dataObj.optString("params");
						String nursingLevelJson = dataObj.optString("NursingLevel");
						String emrSwitchCfgJson = dataObj.optString("EMRSwitchCfg");
						Gson gson = new Gson();
						switchCfgs=gson.fromJson(swichCfgJson, new TypeToken<ArrayList<SwitchCfg>>(){}.getType());
						List<SystemDict> systemDicts=gson.fromJson(nursingLevelJson, new TypeToken<ArrayList<SystemDict>>(){}.getType());
						List<SwitchCfg> EMRSwitchCfgs=gson.fromJson(emrSwitchCfgJson, new TypeToken<ArrayList<SwitchCfg>>(){}.getType());
						// All three stores run only after all three arrays are parsed, so a parse
						// failure in any of them stores nothing.
						SystemParamManager.setSystemDict("NursingLevel", systemDicts);
						SystemParamManager.setEMRSwitchCfgMap(EMRSwitchCfgs);
						SystemParamManager.setSystemParamMap(switchCfgs);
					}
				}
			}
		} catch (Exception e) {
			Log.e(methodName, e.getMessage());
		}
		// switchCfgs is assigned before the other two arrays are parsed. If one of those later
		// parses fails, the params list is still returned even though nothing was stored.
		return switchCfgs;
	}
	/**
	 * 获取系统字典
	 * @param itemType
	 * @return
	 */
	public List<SystemDict> getSystemDictList(String itemType) {
		String methodName = "/GetSystemDictList";
		String url = ip + methodName;
		List<SystemDict> specialDicts=null;
		// Only the item type and token are sent; ward and user are not part of this request.
		NameValuePair _itemType = new BasicNameValuePair("itemType", itemType);
		NameValuePair _token = new BasicNameValuePair("token", token);
		
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(_itemType);
		pairs.add(_token);
		try {
			String result = HttpRest.postRestStr(url, pairs);
			Log.e(methodName, result);
			if (StringUtil.isNotNullBlank(result)) {
				JSONObject obj = new JSONObject(result);
				if(isSuccess(obj)){
					JSONObject dataObj=obj.optJSONObject("data");
					if(dataObj!=null){
						// The dictionary array is read from the same params key that
						// getUserParamList uses for its switch settings.
						String swichCfgJson = dataObj.optString("params");
						Gson gson = new Gson();
						specialDicts=gson.fromJson(swichCfgJson, new TypeToken<ArrayList<SystemDict>>(){}.getType());
					}
				}
			}
		} catch (Exception e) {
			Log.e(methodName, e.getMessage());
		}
		return specialDicts;
	}
	/**
	 * 分析返回状态码 具体见StatusEnum
	 * 
	 * @param obj
	 * @return
	 */
	private boolean isSuccess(JSONObject obj) {
		// A null object, or a statusCode that differs from the SUCCESS code's text, gives false; a
		// missing statusCode is compared as an empty string.
		boolean success = false;
		if (obj == null) {
			return success;
		}
		String statusCode = obj.optString("statusCode");
		String SuccessCode = StatusEnum.SUCCESS.getCode().toString();
		if (SuccessCode.equals(statusCode)) {
			success = true;
		}
		return success;
	}
	
}
