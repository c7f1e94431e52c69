/*
 * Main-thread handler that turns a request's result message into dialogs on the activity it was
 * built for. msg.what carries a status code and msg.obj an optional text tip. handleMessage maps
 * single codes or code ranges to an alert dialog, to nothing, or to an error alert plus a warning
 * dialog. A static execEnabled flag, shared by every instance, is set to true on each handled
 * message and read through retEnabled. The activity is held weakly, and no dialog appears once it
 * is gone or finishing.
 */
package com.dorravan.mpt.nurse.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.view.util.AlertUtils;
import com.dorravan.mpt.view.util.DialogUtil;
import com.galnoto.common.view.R;

import java.lang.ref.WeakReference;

public class RequestHandler extends Handler {
	private WeakReference<Activity> mActivity;
	/**
	 * Static, so setting it through any handler or setExecEnabled changes the value seen by all of
	 * them.
	 */
	private  static boolean execEnabled=true;
	
	public static boolean isExecEnabled() {
		return execEnabled;
	}

	public static void setExecEnabled(boolean execEnabled) {
		RequestHandler.execEnabled = execEnabled;
	}

	public RequestHandler(Context context) {
		// The cast means this constructor accepts only an Activity; any other Context throws
		// ClassCastException.
		mActivity = new WeakReference<Activity>((Activity) context);
	}
	public RequestHandler(Activity context) {
		mActivity = new WeakReference<Activity>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Set before the activity check, so even a message that arrives after the activity is
		// finishing re-enables execution.
		execEnabled=true;
		Activity activity = mActivity.get();
		// A null obj becomes an empty tip; a non-String obj would throw ClassCastException here.
		String tip = msg.obj==null?"":(String)msg.obj;
		if (activity != null && !activity.isFinishing()) {
			if (msg.what== StatusEnum.HTTP_ERROR.getCode()) {
				// 服务端出错
					String content = "";
					// The dialog body is a newline followed by the tip.
					content+="\n"+tip;
					showErrDialog(activity, activity.getString(R.string.dialog_title_alert), content);
			} else if (msg.what == StatusEnum.SUCCESS.getCode()) {
				// 成功
			} else if (msg.what ==StatusEnum.UNAUTHENTICATION .getCode()) {
				// 用户认证失败
			} else if (msg.what >= 11000 && msg.what <= 11999) {
				
				// 11000-11999 服务器端发生错误
				showErrDialog(activity, activity.getString(R.string.dialog_title_ban), tip);

			} else if (msg.what >= 21000 && msg.what <= 21999) {
				
                // 21000-21999 安全错误
				showErrDialog(activity, activity.getString(R.string.dialog_title_ban), tip);

			}else if ((msg.what >= 12000 && msg.what <= 12999)||(msg.what >= 22000 && msg.what <= 22999)) {
				
                 // 12000-12999 数据库操作错误
				 // 22000-22999 请求非法数据
				 //不处理
			} else {
					// 其他错误
					AlertUtils.getInstance(activity.getApplication()).alert(
							AlertUtils.AlertTip.ERROR);
					// Any code no branch above matches, for example 30000, reaches here after
					// AlertUtils raises its ERROR alert.
					showErrDialog(activity, activity.getString(R.string.dialog_title_warn), tip);
			
			}
		}
	}
	private void showErrDialog(Activity activity, String string, String tip) {
		// The dialog's single button listener only dismisses it.
		DialogUtil.showAlertDialogWithBtnEvent(activity,string, tip, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
	}
	public static void jumpToLogin( Context context,Class forward) {
	}
	/**
	 * Returns the shared static flag when given a RequestHandler; for any other handler, including
	 * null, it returns false.
	 */
	public static boolean retEnabled(Handler handler){
		try{
		if(handler instanceof RequestHandler){
			RequestHandler refHandler=(RequestHandler) handler;
			return RequestHandler.isExecEnabled();
		}
		}catch (Exception e) {
		}
		return false;
	}
}
