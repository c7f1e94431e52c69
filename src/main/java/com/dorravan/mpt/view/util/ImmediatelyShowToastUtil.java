/*
 * Singleton that shows centred toasts and cancels the previous one first, so a new message
 * replaces the old one instead of queuing behind it. getInstance keeps the Application context,
 * and later calls return the same instance. Text overloads inflate the toast_dialog layout and set
 * the message; view overloads use the caller's view directly.
 */
package com.dorravan.mpt.view.util;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnoto.common.view.R;

public class ImmediatelyShowToastUtil
{
	private static ImmediatelyShowToastUtil mSelf;
	
	/**
	 * The toast currently shown, or null once cancel has run or before the first show.
	 */
	private Toast mToast;
	
	final Context mContext;
	
	private ImmediatelyShowToastUtil(Application context) // 上下文
	{
		mContext = context;
	}
	
	public synchronized static ImmediatelyShowToastUtil getInstance(Application context)
	{
		if (mSelf == null)
		{
			mSelf = new ImmediatelyShowToastUtil(context);
		}
		return mSelf;
	}
	
	public void show(int resId)
	{
		// Duration 0 equals Toast.LENGTH_SHORT, and 1 equals LENGTH_LONG.
		show(resId, 0);
	}
	
	public void show(CharSequence text)
	{
		show(text, 0);
	}
	
	public void show(int resId, int duration)
	{
		show(mContext.getString(resId), duration);
	}
	
	public void show(CharSequence text, int duration)
	{
		// Cancelling first makes the newest text appear at once rather than after the previous
		// toast times out.
		cancel();

		mToast = Toast.makeText(mContext, text, duration);
		// The default view from makeText is replaced by the inflated custom layout holding the
		// text.
		mToast.setView(initNewToastShowView(text));
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	/**
	 * 初始化新的Toast界面
	 */
	private View initNewToastShowView(CharSequence text) //msg
	{
		
		//定义自定义布局的弹出框
		View view = View.inflate(mContext, R.layout.toast_dialog, null);
		//显示的提示信息
		TextView msgView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		//设置显示的信息
		msgView.setText(text);
		
		return view;
	}
	
	public void show(View view)
	{
		show(view, 0);
	}
	
	public void show(View view, int duration)
	{
		cancel();
		
		// The text is null because the caller's view supplies the content.
		mToast = Toast.makeText(mContext, null, duration);
		mToast.setView(view);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	public void cancel()
	{
		if (mToast != null)
		{
			mToast.cancel();
			mToast = null;
		}
	}
}
