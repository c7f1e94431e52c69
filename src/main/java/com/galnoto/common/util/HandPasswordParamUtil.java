/*
 * Singleton that reads and stores the gesture password and lock-time user parameters through
 * SysUserParamConfigManager, and schedules a lock message on a Handler. delayExecLockScreen
 * restarts a single timer whose delay is the lock time in seconds, while execLockScreen posts the
 * message at once. In both cases the handler receives the passed Context as msg.obj.
 */
package com.galnoto.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorravan.mpt.config.SysUserParamConfigManager;
import com.dorravan.mpt.nurse.model.SysUserParam;

public class HandPasswordParamUtil {

	private static HandPasswordParamUtil mSelf ;
	public static final String handPwd = "handPwd";
	public static final String handPwdDes = "手势密码";
	public static final String lockTime = "lockTime";
	public static final String lockTimeDes = "锁屏时间" ;
	public static final String SYS_LOCK_TIME = "SYS_LOCK_TIME";
	public static final String CONFIG_ENABLE = "T";
	public static final String CONFIG_DISABLE = "F";
	
	private HandPasswordParamUtil(){}

	/**
	 * Synchronized, so two threads calling it for the first time cannot create two instances, each
	 * with its own handler.
	 */
	public static synchronized HandPasswordParamUtil getInstance(){
		if(mSelf == null){
			mSelf = new HandPasswordParamUtil() ;
		}
		return mSelf ;
	}
	
	public void setHandPwd(SysUserParam params, Context context){
		SysUserParamConfigManager sysUserParamConfigManager = SysUserParamConfigManager.getInstance() ;
		sysUserParamConfigManager.addOrUpdateSysUserParam(params);
	}
	
	/**
	 * Any exception from the config manager becomes null, so callers must check for null.
	 */
	public SysUserParam getHandPwd(){
		SysUserParam param = null ;
		try {
			param = SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.HANDPWD);
		} catch (Exception e) {
			param = null ;
		}
		return param ;
	}
	
	public SysUserParam getLockTime(){
		SysUserParam param = null ;
		try {
			param = SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.SYS_LOCK_TIME);
		} catch (Exception e) {
			param = null ;
		}
		return param ;
	}
	
	/**
	 * Falls back to 1200 seconds when the parameter is missing (getLockTime returns null and
	 * getValue throws) or when its value is not an integer.
	 */
	public int getLockTimeValue(){
		int time = 1200;
		try{
			time = Integer.parseInt(getLockTime().getValue());
		}catch(Exception e){
			time = 1200 ;
		}
		return time ;
	}
	
	/**
	 * 锁屏计时到期后的处理（目前仅读取手势密码配置）
	 */
	private Handler mTimerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Both exec methods send the Context in msg.obj, so it arrives here.
			Context mContext = (Context) msg.obj;
			if(mContext != null && mContext instanceof Activity){
				Activity activity = (Activity) mContext;
				String classNmeFullName = mContext.getClass().getCanonicalName();
				SysUserParam param = getHandPwd() ;
			}
		}
	};

	/**
	 * 延时执行锁屏界面跳转（默认20分钟）
	 * @param context
	 */
	public void delayExecLockScreen(Context context){
		Message msg = new Message();
		msg.what = 0;
		msg.obj = context;

		// Removing any pending message with what 0 first keeps a single timer, so each call
		// restarts the countdown; with 1200 seconds the delay is 1200 * 1000 = 1,200,000 ms.
		mTimerHandler.removeMessages(0);
		mTimerHandler.sendMessageDelayed(msg, getLockTimeValue()*1000);
	}

	/**
	 * 立即执行 
	 * @param context
	 */
	public void execLockScreen(Context context){
		Message msg = new Message();
		msg.what = 0;
		msg.obj = context;

		// Posts without removing a pending delayed message, so a timer that is already set still
		// fires later.
		mTimerHandler.sendMessage(msg);
	}

}
