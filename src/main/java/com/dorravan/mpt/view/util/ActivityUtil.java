/*
 * Static helpers for an Android Context or Activity that each fetch what they need on every call
 * and share no state. They cover activity and service state checks, the status-bar colour, setting
 * the device time zone to UTC+8, and starting a phone call or a short vibration.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.galnoto.common.util.ColorUtil;
import com.galnoto.common.view.R;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 活动工具类
 */
public class ActivityUtil
{
	// 检查Activity是否关闭或正在关闭中
	public static boolean activityIsFinish(Context context)
	{
		// The cast throws ClassCastException for a Context that is not an Activity, while a null
		// context returns false instead of throwing.
		Activity mActivity = (Activity) context;
		return (mActivity != null && mActivity.isFinishing());
	}

	/**
	 * 判断服务是否开启
	 * 
	 * @param serviceName 服务名称
	 */
	public static boolean isServiceRunning(Context context, String serviceName)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are examined, and a match must equal the fully
		// qualified class name exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
		if (serviceList.size() > 0)
		{
			for (ActivityManager.RunningServiceInfo serviceInfo : serviceList)
			{
				if (serviceInfo.service.getClassName().equals(serviceName))
				{
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}

	/**
	 * 设置statu bar颜色
	 */
	public static void setStatusBarColor(Activity activity)
	{
		// The colour comes from the main_status resource; the actual tinting is delegated to the
		// shared ColorUtil.
		int welStatus = activity.getResources().getColor(R.color.main_status);
		com.galnoto.common.util.ColorUtil.setStatusBarColor(activity,welStatus);
	}

	/**
	 * 根据北京时区，更新pda系统时区
	 *
	 * @param cxt Context
	 */
	public static void updatePdaCurrTimeZone(Context cxt)
	{
		// This compares the short standard-time display name, so a zone already at UTC+8 whose
		// short name is not exactly "GMT+08:00" still causes the zone to be set.
		String defaultTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		// 东8区：北京时间时区
		String beidingTimeZone = "GMT+08:00";
		Log.e("时区设置", defaultTimeZone);
		if (!beidingTimeZone.equals(defaultTimeZone))
		{
			// AlarmManager.setTimeZone needs the SET_TIME_ZONE permission and throws
			// SecurityException without it.
			AlarmManager alarmManager = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
			// API 21 and above get the region ID, and older levels get the raw offset string.
			if (Build.VERSION.SDK_INT > 20)
			{
				// android api>20 使用中国标准时间描述，即 Asia/Shanghai
				String zhStandardTime = "Asia/Shanghai";
				alarmManager.setTimeZone(zhStandardTime);
			} else
			{
				alarmManager.setTimeZone(beidingTimeZone);
			}
		}
	}

	/**
	 * 拨打电话（tel:链接）
	 */
	public static void callPhone(String telUrl, Activity activity)
	{
		// ACTION_CALL dials at once rather than opening the dialer, needs the CALL_PHONE
		// permission, and expects a "tel:" URI string.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(telUrl)));
	}

	/**
	 * 手机震动
	 */
	public static void setVibrate(Context context)
	{
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}
}
