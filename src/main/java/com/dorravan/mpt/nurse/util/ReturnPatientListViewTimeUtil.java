/*
 * Sends the user back to the login screen after an idle delay, and reads the patient-list switch
 * interval from user parameters. delayReturnPatientsActivity posts a delayed message that carries
 * the context to a Handler owned by the singleton. Each new call replaces the pending message, so
 * the timer restarts from the latest call.
 */
package com.dorravan.mpt.nurse.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.config.SysUserParamConfigManager;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.nurse.model.SysUserParam;

public class ReturnPatientListViewTimeUtil {

	
	private static ReturnPatientListViewTimeUtil mSelf;
	
	/**
	 * 私有化构造方法
	 */
	private ReturnPatientListViewTimeUtil(){
		
	}
	
	public static synchronized ReturnPatientListViewTimeUtil getInstance(){
		if(mSelf == null){
			mSelf = new ReturnPatientListViewTimeUtil();
		}
		return mSelf;
	}
	
	/**
	 * 获取病人列表切换间隔
	 * @return         int
	 */
	public int getServiceValue(){
		// The default of 120 is kept when the parameter is absent or its value is not an integer.
		int time 				= 120;
		try{
			SysUserParam param	= SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.NIS_RETURN_INDEX_TIME);
			if(param != null){
				String code 	= param.getValue();
				time			= Integer.valueOf(code);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return time;
	}
	
	
	/**
	 * 延迟执行返回病人列表指定服务
	 * @param context
	 */
	public void delayReturnPatientsActivity(Context context){
		String switchContent = SystemParamManager.getSwitchContent("LOGIN_OUT");
		try{
			// LOGIN_OUT holds minutes, e.g. "3" schedules the message after 180000 ms; a missing
			// or non-numeric value throws, and nothing is scheduled.
			int outTime = Integer.parseInt(switchContent);
			Message msg = mTimerHandler.obtainMessage(0);
			msg.obj		= context;
			// Removing pending what-0 messages first means only the latest context and delay stay
			// scheduled.
			mTimerHandler.removeMessages(0);
			mTimerHandler.sendMessageDelayed(msg, outTime * 60 * 1000);
		}catch(Exception e){}
	}
	
	/**
	 * 定时器
	 */
	private Handler mTimerHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Context mContext = (Context)msg.obj;
			if(mContext != null){
				// The context is expected to be an Activity; it is finished after LoginActivity
				// starts.
				Activity mActivity = (Activity)mContext;
				String className = mContext.getClass().getCanonicalName();
				Intent intent = new Intent();  
				intent.setClassName(mContext, "com.galnoto.mnurse.activity.LoginActivity");
				// The jump happens only while a non-empty user_token is stored, and only away from
				// the listed patient list, lock, ward list and login screens.
				if(!TextUtils.isEmpty(UserInfoSp.getInstatce(mContext).getString("user_token", ""))){
					if(!"com.galnoto.mnurse.activity.PatientsActivity".equals(className)
							&& !"com.xlockscreen.LockScreenActivity".equals(className)
							&& !"com.galnoto.mnurse.activity.WardListActivity".equals(className)
							&& !"com.galnoto.mnurse.activity.LoginActivity".equals(className)
							&& !mActivity.isFinishing()){
						mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						mActivity.finish();
					}
				}
			}
		};
	};
}
