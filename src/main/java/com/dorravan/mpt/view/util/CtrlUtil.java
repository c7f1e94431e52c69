/*
 * Static navigation helpers that read the stored login token and inspect the task stack.
 * isTaskTopActivity validates its arguments, then compares the top activity's class name from
 * getRunningActivityName with the given class's name.
 */
package com.dorravan.mpt.view.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dorravan.mpt.store.UserInfoSp;

import java.util.List;

/**
 * 
 * @Description: 控制跳转页面工具
 */
public class CtrlUtil
{
	/**
	 * 已登录（存在token）时的跳转处理，目前不做任何操作
	 *
	 * @param cxt Context
	 * @param where
	 * @param k
	 */
	public static void Ctrl2Where(Context cxt, int where, KeyEvent k)
	{
		// The token is read under key "user_token", with an empty default, so a missing token
		// takes the same path as an empty one.
		String token = UserInfoSp.getInstatce(cxt).getString("user_token", "");
		if (!TextUtils.isEmpty(token))
		{
		
		}
	}
	
	/**
	 * 
	 *判断当前activity是否处于栈顶 
	 *
	 * @return boolean
	 * @throws Exception 
	 */
	public static <T> boolean isTaskTopActivity(Context cxt,Class<T> t) throws Exception
	{
		// Null arguments are reported with a plain Exception carrying a message, not
		// NullPointerException.
		if(t==null)
		{
			throw new Exception("class不能为null");
		}
		if(cxt==null)
		{
			throw new Exception("context不能为null");
		}
		String runningActivityName=getRunningActivityName(cxt);
		// Class.getName gives the binary name, e.g. "pkg.Outer$Inner" for a nested class, which is
		// the form ComponentName reports.
		return runningActivityName.equals(t.getName());
	}
	
	/** 
	 * 获取栈顶 Activity 的名称 
	 *  
	 * @param cxt 
	 * @return 
	 */  
	public static String getRunningActivityName(Context cxt){  
	    String runningActivity = "";  
	    ActivityManager activityManager =(ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);  
	    // Requesting one task returns at most the foreground task; from API 21 the system limits
	    // the result to the caller's own tasks.
	    List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1) ;  
	    runningActivity = runningTaskInfo.get(0).topActivity.getClassName();  
	    return runningActivity;  
	}  

}
