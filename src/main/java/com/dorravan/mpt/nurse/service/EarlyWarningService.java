/*
 * Runs a ward early-warning check in the background each time the service is started while a
 * logged-in user context exists, then pushes the result into the patient cache. onStart copies the
 * ward code and user id from PatientManager's user context into fields, and the isFinish flag
 * stops a second start from launching another check while one is still running.
 * EarlyWarningProcessTask fetches the response through HttpRequestService off the main thread. It
 * parses a success response's warningMap into Boolean flags, updates patients and the title flag,
 * then notifies the optional callback and clears the busy flag. Bound clients reach the service
 * through the inner Binder to register that callback.
 */
package com.dorravan.mpt.nurse.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.view.util.PatientsTitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EarlyWarningService extends Service {

	private EarlyWarningCallback callback;
	public static final String ACTION = "com.galnoto.mnurse.service.EarlyWarningService";
	private String wardId;
	private String userId;
	protected RequestHandler handlerForRet;
	/**
	 * True while no check is running: onStart sets it to false before starting a task, and
	 * onPostExecute sets it back to true as its last step.
	 */
	private boolean isFinish=true;//是否执行完毕
	@Override
	public void onCreate() {
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		UserLoginModel uc=PatientManager.getUserContext();
		// A start that arrives while a task is still pending, or before any user has logged in, is
		// ignored rather than queued.
		if(isFinish&&uc!=null){
			isFinish=false;
			wardId=PatientManager.getUserContext().getWardCode();
			userId=PatientManager.getUserContext().getUserId();
			new EarlyWarningProcessTask(this).execute();//执行预检
		}
	}

	/**
	 * Returned from onBind so a bound client can get this service instance and call setCallback on
	 * it.
	 */
	public class Binder extends android.os.Binder {

		public EarlyWarningService getEarlyWarningService() {
			return EarlyWarningService.this;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	public EarlyWarningCallback getCallback() {
		return callback;
	}

	public void setCallback(EarlyWarningCallback callback) {
		this.callback =callback;
	}

	public interface EarlyWarningCallback {
		void onEarlyWarningCallback(EarlyWarningService earlyWarningService,
				Map<String, Object> resultMap);
	}

	public class EarlyWarningProcessTask extends AsyncTask<String, String, String> {
		private Context mContext;

		public EarlyWarningProcessTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			HttpRequestService httpService = new HttpRequestService(mContext);
			String result = httpService.checkEarlyWarning(wardId,userId);
			return result;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			// A null response skips parsing, but the callback and the isFinish reset below still
			// run.
			if (result != null) {
				try { 
					JSONObject obj = new JSONObject(result);
					// Starts empty, so a success response without data or warningMap still calls
					// updatePatientWarning, with no entries.
					Map<String,Boolean> warnMap=new HashMap<String,Boolean>();
					// The status is compared as text, so statusCode must equal the string form of
					// the SUCCESS code.
					if (obj != null&&(StatusEnum.SUCCESS.getCode().toString().equals(obj.optString("statusCode")))) {
						JSONObject _d=obj.optJSONObject("data");
						JSONObject _w=_d==null?null:_d.optJSONObject("warningMap");
						Gson g=new Gson();
						if(_w!=null){
							// The TypeToken keeps the Map<String,Boolean> type, which Gson needs
							// to build the map from JSON.
							warnMap=g.fromJson(_w.toString(), new TypeToken<Map<String,Boolean>>(){}.getType());
						}
						PatientManager.updatePatientWarning(warnMap);
						PatientsTitleUtil.setEarlyWarningFlag();//设置标志物

					} else {
						//记录错误信息
						Log.e("Error", result);
					}
				} catch (JSONException e) {
					Log.e("JsonError", e.getMessage());
					//json解析失败
				}
			}
			// The callback always receives an empty map; it only signals that a check finished,
			// failed ones too, so the next check is still scheduled.
			Map<String, Object> resultMap = new HashMap<String, Object>();
			if (callback != null){
				// 执行回调事件
				callback.onEarlyWarningCallback(EarlyWarningService.this,
							resultMap);
			}
			// Reset after the callback runs, so a callback that starts the service again at once
			// finds the flag still false and is ignored.
			isFinish=true;
		}
	}
}
