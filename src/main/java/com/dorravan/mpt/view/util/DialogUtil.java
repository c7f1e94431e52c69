/*
 * Static factories that build dialogs, show them at once and return the dialog or its builder for
 * later dismissal or adjustment. Most confirm variants replace a null listener with the shared
 * defaultEvent, which only dismisses. They fall back to string resources for button labels and
 * pass the created dialog to ScanDialogUtil.setDisenabledScanDialog before it is shown. The list
 * variants cast the context to Activity, and the time and date pickers are thin wrappers over the
 * shared picker dialogs.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorravan.mpt.nurse.util.ScanDialogUtil;
import com.dorravan.mpt.util.ScreenUtil;
import com.galnoto.common.view.ConfirmDialog;
import com.galnoto.common.view.ConfirmIconDialog;
import com.galnoto.common.view.DateDialog;
import com.galnoto.common.view.DateTimeDialog;
import com.galnoto.common.view.R;
import com.galnoto.common.view.RichContentConfrimDialog;
import com.galnoto.common.view.TimeDialog;
import com.galnoto.exceptions.FrontException;

public class DialogUtil
{
	/**
	 * Holds no state, so a single instance serves as the dismiss-only fallback for every dialog
	 * here.
	 */
	static DialogInterface.OnClickListener defaultEvent = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	};

	/**
	 * 显示进度框
	 */
	public synchronized static ProgressDialog showSpinnerProgressDialog(Context mContext, String title, String message)
	{
		// Stays null if construction or show throws, so callers must null-check the result.
		ProgressDialog progressDialog = null; 
		try
		{
			progressDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_HOLO_LIGHT);
			// true表示不知道加载的程度
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//表示进度框的形状
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			// With cancel disabled the back key cannot close the spinner; the caller must dismiss
			// the returned dialog.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}catch(Exception e)
		{
			progressDialog = null;
		}

		return progressDialog;
	}

	public synchronized static ConfirmDialog showAlertDialog(Context mContext, String title, CharSequence message)
	{
		// message.toString() throws NullPointerException for a null message.
		return showAlertDialogWithBtnEvent(mContext, title, message.toString(), defaultEvent);
	}

	public synchronized static ConfirmDialog showAlertDialog(Context mContext, FrontException frontEx)
	{
		String msg = frontEx.getMessage();
		// The title comes from the dialog_title resource and the body from the exception's
		// message.
		String title = mContext.getString(R.string.dialog_title);

		return showAlertDialogWithBtnEvent(mContext, title, msg, defaultEvent);
	}

	public synchronized static ConfirmDialog showAlertDialogWithBtnEvent(
			Context mContext, String title, String msg,
			OnClickListener positiveEvent)
	{
		// Passing a null label makes showCommonDialog fall back to the dialog_btn_confim string.
		return showCommonDialog(mContext, title,msg , null, positiveEvent);
	}

	/**
	 * 显示对话框
	 * 
	 * @param mContext
	 * @param title
	 * @param cxt
	 * @param positiveTip
	 * @param positiveEvent
	 */
	public static ConfirmDialog showCommonDialog(Context mContext, String title, String cxt,
												 String positiveTip, OnClickListener positiveEvent)
	{
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(cxt);
		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;
		// A null positiveTip uses the dialog_btn_confim resource as the button label.
		builder.setPositiveButton(positiveTip == null ? mContext.getString(R.string.dialog_btn_confim) : positiveTip, positiveEvent);
		ConfirmDialog dialog = builder.create();
		// This runs between create and show so it sees the dialog before it appears;
		// builder.show(dialog) then displays that same instance.
		ScanDialogUtil.setDisenabledScanDialog(dialog);
		builder.show(dialog);

		return dialog;
	}

	/**
	 * 带确认+取消的对话框
	 */
	public static ConfirmDialog showConfirmDialog(Context mContext, String title, String content, OnClickListener positiveEvent, OnClickListener negativeEvent)
	{
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(content);

		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;
		negativeEvent = negativeEvent == null ? defaultEvent : negativeEvent;

		builder.setPositiveButton(mContext.getString(R.string.dialog_btn_confim), positiveEvent);
		builder.setNegativeButton(mContext.getString(R.string.dialog_btn_cancel), negativeEvent);
		ConfirmDialog dialog = builder.create();
		ScanDialogUtil.setDisenabledScanDialog(dialog);
		builder.show(dialog);

		return dialog;
	}
	
	/**
	 * The overload is chosen by the static type of content: a SpannableStringBuilder selects this
	 * rich-content dialog so styled spans are kept.
	 */
	public static RichContentConfrimDialog showConfirmDialog(Context mContext, String title, SpannableStringBuilder content, OnClickListener positiveEvent, OnClickListener negativeEvent)
	{
		RichContentConfrimDialog.Builder builder = new RichContentConfrimDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(content);

		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;
		negativeEvent = negativeEvent == null ? defaultEvent : negativeEvent;
		
		builder.setPositiveButton(mContext.getString(R.string.dialog_btn_confim), positiveEvent);
		builder.setNegativeButton(mContext.getString(R.string.dialog_btn_cancel), negativeEvent);
		RichContentConfrimDialog dialog = builder.create();
		ScanDialogUtil.setDisenabledScanDialog(dialog);
		builder.show(dialog);

		return dialog;
	}

	/**
	 * Unlike the five-argument overload, this one lets the builder create and show the dialog, so
	 * ScanDialogUtil is not applied.
	 */
	public static ConfirmDialog showCommonDialog(Context mContext, String title, String cxt,
												 String positiveTip, OnClickListener positiveEvent,
												 String negativeTip, OnClickListener negativeEvent)
	{
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(cxt);

		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;
		negativeEvent = negativeEvent == null ? defaultEvent : negativeEvent;

		builder.setPositiveButton(
				positiveTip == null ? mContext.getString(R.string.dialog_btn_confim) : positiveTip,
						positiveEvent);
		builder.setNegativeButton(
				negativeTip == null ? mContext.getString(R.string.dialog_btn_cancel) : negativeTip,
						negativeEvent);

		return builder.show();
	}
	
	/**
	 * Same body as the seven-argument showCommonDialog: null listeners dismiss and null labels use
	 * the confirm and cancel resources.
	 */
	public static ConfirmDialog showCustomDialog(Context mContext, String title, String cxt,
			String positiveTip, OnClickListener positiveEvent,
			String negativeTip, OnClickListener negativeEvent)
	{
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(cxt);

		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;
		negativeEvent = negativeEvent == null ? defaultEvent : negativeEvent;

		builder.setPositiveButton(
				positiveTip == null ? mContext.getString(R.string.dialog_btn_confim) : positiveTip,
						positiveEvent);
		builder.setNegativeButton(
				negativeTip == null ? mContext.getString(R.string.dialog_btn_cancel) : negativeTip,
						negativeEvent);

		return builder.show();
	}
	
	/**
	 * Returns the builder rather than the dialog, after showing it; the negative button is given a
	 * null label and a null listener.
	 */
	public static ConfirmDialog.Builder showCustomConfirmDialog(Context mContext, String title, String cxt,
			String positiveTip, OnClickListener positiveEvent)
	{
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(cxt);

		positiveEvent = positiveEvent == null ? defaultEvent : positiveEvent;

		builder.setPositiveButton(
				positiveTip == null ? mContext.getString(R.string.dialog_btn_confim) : positiveTip,
						positiveEvent);
		
		builder.setNegativeButton(null, null);

		builder.show();
		return builder;
	}
	
	/**
	 * 显示错误的弹出框
	 *
	 * @param context 上下文
	 * @param title 弹出框标题
	 * @param content 提示信息
	 * @param showNegativeBtn 是否存在否定的按钮
	 * @param showPositiveBtn 是否存在肯定的按钮
	 * @param negativeEvent   否定的回调事件
	 * @param positiveEvent   肯定的回调事件
	 *
	 * @return ConfirmIconDialog
	 */
	public static ConfirmIconDialog showErrorDialog(Context context, String title, String content, boolean showNegativeBtn, boolean showPositiveBtn
															, View.OnClickListener negativeEvent, View.OnClickListener positiveEvent)
	{
		// Delegates to showXDialog with the remind_error drawable as the icon.
		return showXDialog(context, title, content, R.drawable.remind_error,showNegativeBtn, showPositiveBtn, negativeEvent, positiveEvent);
	}

	/**
	 * 显示X的弹出框
	 *
	 * @param context 上下文
	 * @param title 弹出框标题
	 * @param content 提示信息
	 * @param tipImgId 提示图标
	 * @param showNegativeBtn 是否存在否定的按钮
	 * @param showPositiveBtn 是否存在肯定的按钮
	 * @param negativeEvent   否定的回调事件
	 * @param positiveEvent   肯定的回调事件
	 *
	 * @return ConfirmIconDialog
	 */
	public static ConfirmIconDialog showXDialog(Context context, String title, String content, int tipImgId ,boolean showNegativeBtn, boolean showPositiveBtn
			, View.OnClickListener negativeEvent, View.OnClickListener positiveEvent)
	{
		// Despite its name this is the dialog itself; it is final so the fallback listeners below
		// can dismiss it.
		final ConfirmIconDialog builder = new ConfirmIconDialog(context,title, content,tipImgId,showNegativeBtn,showPositiveBtn);

		// Without a caller listener the button just dismisses; a supplied listener must dismiss
		// the dialog itself if that is wanted.
		if (negativeEvent == null)
		{
			builder.setNegativeEvent(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					builder.dismiss();
				}
			});
		}else
		{
			builder.setNegativeEvent(negativeEvent);
		}

		if (positiveEvent == null)
		{
			builder.setPositiveEvent(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					builder.dismiss();
				}
			});
		}else
		{
			builder.setPositiveEvent(positiveEvent);
		}

		//取消标题
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//弹出框不可取消
		builder.setCancelable(false);

		// Applied before show, as in the other confirm dialogs.
		ScanDialogUtil.setDisenabledScanDialog(builder);

		// The width change below is applied through the dialog's window once it is showing.
		builder.show();

		//调整弹出框宽度
		WindowManager.LayoutParams params = builder.getWindow().getAttributes();
		// The dialog is stretched to the window width that ScreenUtil reports, overriding the
		// layout's own width.
		params.width = ScreenUtil.getWindowsWidth(context);
		builder.getWindow().setAttributes(params);

		return builder;
	}


	public static Builder showListDialog(Context mContext, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		// The THEME_HOLO_LIGHT constant is inherited by ProgressDialog from AlertDialog, so it is
		// a valid AlertDialog theme.
		Builder item = new Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		item.setTitle(title);
		item.setItems(items, listener);
		// The back key cannot close the list, but picking an item closes it through AlertDialog's
		// default item handling.
		item.setCancelable(false);
		item.show();

		return item;
	}

	/**
	 * 显示列表对话框
	 * 
	 * @param mContext
	 * @param title
	 * @param items
	 * @param itemListener
	 * @param positiveEvent
	 * @return Builder
	 */
	public synchronized static Builder showListDialogWithBtnEvent(
			Context mContext, String title, String[] items,
			DialogInterface.OnClickListener itemListener,
			DialogInterface.OnClickListener positiveEvent)
	{
		// The label passed here is the dialog_confim resource, which differs from the
		// dialog_btn_confim used by the confirm dialogs.
		return showListDialogWithStrBtnEvent(mContext, title, items, itemListener, positiveEvent, R.string.dialog_confim);
	}

	public synchronized static Builder showListDialogWithBtnEvent(Context mContext, String title, String[] items, String btnStr,
																  DialogInterface.OnClickListener itemListener, DialogInterface.OnClickListener positiveEvent)
	{
		Builder mSimpleDialog = new Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		mSimpleDialog.setTitle(title);
		mSimpleDialog.setItems(items, itemListener);
		mSimpleDialog.setPositiveButton(btnStr, positiveEvent);
		mSimpleDialog.setCancelable(false);
		// The cast requires an Activity context; a finishing activity skips show, but the builder
		// is still returned.
		if (!((Activity) mContext).isFinishing())
		{
			mSimpleDialog.show();
		}

		return mSimpleDialog;
	}

	public synchronized static Builder showListDialogWithStrBtnEvent(
			Context mContext, String title, String[] items,
			DialogInterface.OnClickListener itemListener,
			DialogInterface.OnClickListener positiveEvent, int btnStr)
	{
		// Same flow as the overload above, except the button label is a string resource ID
		// resolved here.
		Builder mSimpleDialog = new Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		mSimpleDialog.setTitle(title);
		mSimpleDialog.setItems(items, itemListener);
		mSimpleDialog.setPositiveButton(mContext.getString(btnStr), positiveEvent);
		mSimpleDialog.setCancelable(false);
		if (!((Activity) mContext).isFinishing())
		{
			mSimpleDialog.show();
		}

		return mSimpleDialog;
	}

	public static Dialog showDialog(Context mContext, View view, int theme,
									Float widthRatio)
	{
		Dialog dialog = new Dialog(mContext, theme);
		dialog.setContentView(view);
		dialog.show();
		// A null ratio keeps the width the theme gives; e.g. 0.8 on a 1080-pixel display sets 864
		// pixels.
		if (widthRatio != null)
		{
			WindowManager m = dialog.getWindow().getWindowManager();
			Display d = m.getDefaultDisplay();
			int screenWidth = d.getWidth();
			WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
			l.width = (int) (screenWidth * widthRatio);
			dialog.getWindow().setAttributes(l);
		}
		return dialog;
	}

	/**
	 * 显示时间选择框
	 * 
	 * @param mContext
	 * @param textView
	 * @return Dialog
	 */
	public static Dialog showTimeDialog(Context mContext, TextView textView, int hourOfDay, int minute)
	{
		// Each picker is shown immediately and returned so the caller can dismiss it.
		TimeDialog timeDialog = new TimeDialog(mContext, textView, hourOfDay, minute);
		timeDialog.show();
		return timeDialog;
	}

	public static Dialog showTimeDialog(Context mContext, TextView textView)
	{
		TimeDialog timeDialog = new TimeDialog(mContext, textView);
		timeDialog.show();
		return timeDialog;
	}

	/**
	 * 显示时间选择框
	 * 
	 * @param mContext
	 * @param textView
	 * @return Dialog
	 */
	public static Dialog showTimeDialog(Context mContext, TextView textView, TimeDialog.OnDateSetListener mCallBack)
	{
		TimeDialog timeDialog = new TimeDialog(mContext, textView, mCallBack);
		timeDialog.show();
		return timeDialog;
	}

	/**
	 * Values below 10 get a leading zero, e.g. (9, 5) gives "09:05" and (14, 30) gives "14:30".
	 */
	public static String getHourTime(int hourOfDay, int minute)
	{
		StringBuffer hourTime = new StringBuffer();
		if (hourOfDay < 10)
		{
			hourTime.append("0");
		}
		hourTime.append(hourOfDay);

		hourTime.append(":");
		if (minute < 10)
		{
			hourTime.append("0");
		}
		hourTime.append(minute);

		return hourTime.toString();
	}

	public static Dialog showDateDialog(Context mContext, TextView textView, DateDialog.OnDateSetListener mCallBack)
	{
		DateDialog dialog = new DateDialog(mContext, textView, mCallBack);
		dialog.show();
		return dialog;
	}

	public static Dialog showDateDialog(Context mContext, TextView textView)
	{
		// Delegates with a null callback, leaving the behaviour without a listener to DateDialog.
		return showDateDialog(mContext, textView, null);
	}


	public static Dialog showDateTimeDialog(Context mContext, TextView textView)
	{
		DateTimeDialog dialog = new DateTimeDialog(mContext, textView);
		dialog.show();
		return dialog;
	}


	public static Dialog showDateTimeDialog(Context mContext, TextView textView, DateTimeDialog.OnDateSetListener mCallBack)
	{
		DateTimeDialog dialog = new DateTimeDialog(mContext, textView, mCallBack);
		dialog.show();
		return dialog;
	}
}
