/*
 * Runs an IRequestService on an AsyncTask while a progress dialog is shown. The service's
 * request() runs in the background, and its reply text is parsed as JSON. The statusCode is
 * checked against StatusEnum.SUCCESS, and only the "data" object is passed on to the service's
 * onPostCallback. Subclasses must assign service before execution. nurseTaskExecute also returns
 * that "data" object to its caller, and onPostExecute still runs for the same task.
 */
package com.galnoto.mnurse.activity.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.util.StringUtil;
import com.dorravan.mpt.view.util.DialogUtil;
import com.galnoto.common.view.XProgressDialog;

import org.json.JSONObject;

public class NurseTask extends AsyncTask<String, String, String>{

	protected Context context;
	
	protected IRequestService service;
	
	private XProgressDialog xProgressDialog;
	
	protected Handler requestHandler;
	
	public NurseTask(Context context, Handler requestHandler){
		this.context = context;
		this.requestHandler = requestHandler;
	}
	
	@Override
	protected void onPreExecute() {
		showProgressDialog();
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// With no service set, the result stays null.
		if(service != null){
			result = service.request();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		dismissProgressDialog();
		
		try {
			// Unparseable result text ends up in the catch, which shows the exception message in
			// an alert.
			JSONObject obj = new JSONObject(result);
			
			// Replies whose statusCode is not the success code are ignored without any message.
			if(validateStatusCode(obj)){
				obj = obj.optJSONObject("data");
				service.onPostCallback(obj);
			}
			
		} catch (Exception e) {
			 DialogUtil.showAlertDialog(context, "异常", e.getMessage());
		}
	}
	
	protected JSONObject nurseTaskExecute(){
		// super.execute() returns this same task, and get() then blocks the calling thread until
		// doInBackground completes.
		NurseTask nurseTask =  (NurseTask) super.execute();
		
		JSONObject obj = null;
		
		try {
			String result = nurseTask.get();
			// Blank or failed replies leave obj null.
			if(StringUtil.isNotNullBlank(result)){
				JSONObject tpObj = new JSONObject(result);
				if(validateStatusCode(tpObj)){
					obj = tpObj.optJSONObject("data");
				}
			}
		} catch (Exception e) {
			DialogUtil.showAlertDialog(context, "个性项配置解析异常", e.getMessage());
		}
		
		return obj;
	}
	
	/**
	 * Reuses one dialog per task and skips show() if the dialog is already visible.
	 */
	private void showProgressDialog() {
		if (xProgressDialog == null) {
			xProgressDialog = new XProgressDialog(context);
		}
		if (!xProgressDialog.isShowing()) {
			xProgressDialog.show();
		}
	}
	
	
	/**
	 * The comparison is done on strings, so a numeric statusCode in the JSON matches by its text
	 * form; a missing statusCode gives an empty string.
	 */
	private boolean validateStatusCode(JSONObject obj){
		boolean result = false;
		if(obj != null){
			String statusCode = obj.optString("statusCode");
			String successCode = StatusEnum.SUCCESS.getCode().toString();
			if(successCode.equals(statusCode)){
				result = true;
			}
		}
		return result;
	}
	
	private void dismissProgressDialog() {
		if (xProgressDialog.isShowing()) {
			xProgressDialog.dismiss();
		}
	}
	
}
