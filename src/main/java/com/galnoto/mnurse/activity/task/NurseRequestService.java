/*
 * Base class for request services. The constructor reads the saved user token and records the
 * handler, and onPostCallback forwards parsed data to an optional listener. Subclasses supply the
 * actual call in request().
 */
package com.galnoto.mnurse.activity.task;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.dorravan.mpt.store.UserInfoSp;

import org.json.JSONObject;

public abstract class NurseRequestService implements IRequestService{

	protected Gson gson = new Gson();
	
	protected static Handler requestHandler;
	
	private NurseRequestListener nurseRequetListener;
	
	protected String token;
	
	private Context context;
	
	public NurseRequestService(Context context, Handler requestHandler){
		this.context = context;
		this.token =  UserInfoSp.getInstatce(context).getString("user_token", "");
		
		// The handler field is static, so each new instance replaces it for every instance of
		// every subclass.
		NurseRequestService.requestHandler = requestHandler;
	}
	
	@Override
	public void onPostCallback(JSONObject obj){
		// With no listener set, the data is dropped.
		if(nurseRequetListener != null){
			nurseRequetListener.onCallBack(obj);
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	public void setNurseRequetListener(NurseRequestListener nurseRequetListener) {
		this.nurseRequetListener = nurseRequetListener;
	}

	public interface NurseRequestListener {
		void onCallBack(JSONObject obj);
	}

}
