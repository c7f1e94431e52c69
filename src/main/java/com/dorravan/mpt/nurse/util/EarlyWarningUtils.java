/*
 * Schedules a polling service through AlarmManager and binds to that service, so each finished
 * poll schedules the next one and notifies a UI Handler. startPollingService stores the context,
 * interval, handler, alarm manager and PendingIntent in the shared singleton, so a later start
 * replaces what earlier callers set. stopPollingService cancels the alarm and unbinds. On KitKat
 * and later the alarm fires once and is set again from the service callback; on older versions a
 * repeating alarm does the scheduling itself.
 */
package com.dorravan.mpt.nurse.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.dorravan.mpt.nurse.service.EarlyWarningService;

import java.util.HashMap;
import java.util.Map;

public class EarlyWarningUtils implements ServiceConnection{
	
	private static EarlyWarningUtils mSelf;
	
	private AlarmManager	manager;
	
	private PendingIntent 	pendingIntent;
	
	private int				timeInterval;
	
	private Handler			pollingHandler;
	
	private Context			mContext;
	
	/**
	 * Keyed by the canonical class name of the binding context; "Y" marks that start bound from
	 * such a context, so stop unbinds only what start bound.
	 */
	private Map<String, String> serviceConnectMap = new HashMap<String, String>();
	
	public static synchronized EarlyWarningUtils getInstance(){
		if(mSelf == null){
			mSelf = new EarlyWarningUtils();
		}
		return mSelf;
	}
	
	/**
	 * 开始轮询
	 * @param context		上下文
	 * @param mins			轮询间隔  分钟
	 * @param cls			对应轮询服务
	 * @param action		意图操作类型
	 * @param pollingHandler 轮询完毕后调用信息框执行动作handler
	 */
	@SuppressLint("NewApi")
	public void startPollingService(Context context, int mins, Class<?> cls, String action, Handler pollingHandler){
		mContext 		= 	context;
		// Converts minutes to milliseconds; for example, 5 minutes gives 5 * 60 * 1000 = 300000.
		timeInterval	=	mins * 60 * 1000;
		this.pollingHandler = 	pollingHandler;
    	manager			= 	(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);//获取系统的闹钟管理的实例  
    	Intent intent	= 	new Intent(context,cls);  
    	intent.setAction(action);
    	pendingIntent 	= 	PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    	serviceConnectMap.put(mContext.getClass().getCanonicalName(), "Y");
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		// Sets a one-shot exact alarm that is due at once; onEarlyWarningCallback sets the
    		// next one timeInterval later.
    		manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
    	}else{
    		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), timeInterval, pendingIntent);
    	}
    }
	
	/**
	 * 停止对应的轮询异步服务
	 * @param context
	 * @param cls
	 * @param action
	 */
	public void stopPollingService(Context context, Class<?> cls, String action){
		AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,cls);  
    	intent.setAction(action);
    	// Built with the same request code and an equal intent as in startPollingService, so it
    	// matches the scheduled alarm and cancel removes it.
    	PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);  
    	manager.cancel(pendingIntent);  
    	String name = context.getClass().getCanonicalName();
    	if("Y".equals(serviceConnectMap.get(name))){
    		context.unbindService(this);
    		serviceConnectMap.remove(name);
    	}
	}
	
	/*-----------------------------  service connect ----------------------------------*/
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		String cName = name.getClassName();
		// Only the EarlyWarningService connection installs the callback; any other component bound
		// to this connection is ignored.
		if(EarlyWarningService.class.getName().equals(cName)){
			EarlyWarningService.Binder binder 		= (EarlyWarningService.Binder)service;
			binder.getEarlyWarningService().setCallback(new EarlyWarningService.EarlyWarningCallback(){
				
				@SuppressLint("NewApi")
				@Override
				public void onEarlyWarningCallback(EarlyWarningService service, Map<String, Object> objs) {
					// Before KitKat the repeating alarm already recurs, so only newer versions set
					// the next alarm here.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+timeInterval, pendingIntent);
					}
					// The message carries no data; its arrival alone tells the handler that a poll
					// has finished.
					Message msg		= new Message();
					pollingHandler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
