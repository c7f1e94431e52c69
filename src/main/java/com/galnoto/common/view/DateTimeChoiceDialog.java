/*
 * A dialog for picking a start and end date-time, either from four presets (today, yesterday, this
 * week counted from Monday, this month) or by opening a separate picker for each end. Presets and
 * the picker both write straight into the two text views, and those views hold the working range.
 * The startDT and endDT fields only seed the first display, and they are refreshed from the views
 * when the user confirms. Confirm passes both strings to the OnDateTimeSetListner and closes the
 * dialog. The active preset is shown only by its background color, and a hand-picked time clears
 * that highlight.
 */
package com.galnoto.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorravan.mpt.util.DateUtil;
import com.dorravan.mpt.view.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeChoiceDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView tvToday,tvYesteday,tvWeek,tvMonth;
	private LinearLayout llStartDateTime,llEndDateTime;
	private TextView tvStartDateTime,tvEndDateTime;
	private Button btnConfirm;
	
	/**
	 * Seed range from setDateTime. It is read once in setDefaultDateTime, then overwritten from
	 * the text views on confirm or by the picker callbacks.
	 */
	private String startDT;
	private String endDT;
	private OnDateTimeSetListner mCallback;
	
	/**
	 * Suffixes appended to a "yyyy-MM-dd" date to make whole-day bounds, so one day spans "<date>
	 * 00:00" to "<date> 24:00".
	 */
	private String time0 = " 00:00";
	private String time24 = " 24:00";
	
	public DateTimeChoiceDialog(Context context,OnDateTimeSetListner dateTimeCallBack) {
		super(context, R.style.SimpleDateDialog);
		this.mContext = context;
		this.mCallback = dateTimeCallBack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_time_choice_dialog);
		
		// initView must run first, because initEvent attaches listeners to the views that initView
		// looks up; initView also fills in the default range.
		initView();
		initEvent();
	}

	private void initView() {
		tvToday = (TextView) findViewById(R.id.tv_today);
		tvYesteday = (TextView) findViewById(R.id.tv_yesterday);
		tvWeek = (TextView) findViewById(R.id.tv_week);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		llStartDateTime = (LinearLayout) findViewById(R.id.ll_start_date_time);
		tvStartDateTime = (TextView) findViewById(R.id.tv_start_date_time);
		llEndDateTime = (LinearLayout) findViewById(R.id.ll_end_date_time);
		tvEndDateTime = (TextView) findViewById(R.id.tv_end_date_time);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		
		setDefaultDateTime();
		
	}
	
	private void initEvent(){
		tvToday.setOnClickListener(this);
		tvYesteday.setOnClickListener(this);
		tvWeek.setOnClickListener(this);
		tvMonth.setOnClickListener(this);
		llStartDateTime.setOnClickListener(this);
		llEndDateTime.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each preset branch rewrites both text views and then highlights the view that was
		// clicked.
		if(R.id.tv_today== id){
			setToday();
			setTvBackground(v);
		}else if(R.id.tv_yesterday == id){
			setYesterday();
			setTvBackground(v);
		}else if(R.id.tv_week == id){
			setWeekFromMonday();
			setTvBackground(v);
		}else if(R.id.tv_month == id){
			setMonth();
			setTvBackground(v);
		}else if(R.id.ll_start_date_time == id){
			DialogUtil.showDateTimeDialog(mContext, tvStartDateTime, new DateTimeDialog.OnDateSetListener(){

				@Override
				public void onDateSet(DatePicker view, TimePicker startTimePicker) {
					// Reads the text now in tvStartDateTime, normalises it through formatDateTime,
					// then stores and shows the result.
					startDT = formatDateTime((String)tvStartDateTime.getText());
					tvStartDateTime.setText(startDT);
				}
			});
			
			// Clears every preset highlight, since a hand-picked bound no longer matches any
			// preset.
			setTvBackground(null);
		}else if(R.id.ll_end_date_time == id){
			DialogUtil.showDateTimeDialog(mContext, tvEndDateTime, new DateTimeDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, TimePicker startTimePicker) {
					endDT = formatDateTime((String)tvEndDateTime.getText());
					tvEndDateTime.setText(endDT);
				}
			});
			
			setTvBackground(null);
		}else if(R.id.btn_confirm == id){
			// Takes the range from the text views rather than the fields, so whichever of a preset
			// or the picker wrote last wins; the dialog is cancelled even when no callback is set.
			startDT = (String) tvStartDateTime.getText();
			endDT = (String) tvEndDateTime.getText();
			if(mCallback!=null)
				mCallback.onDateTimeSet(this, startDT, endDT);
			
			this.cancel();
		}
	}
	
	/**
	 * 设置textView的背景颜色
	 * @param tv
	 */
	private void setTvBackground(View tv){
		// All four presets are reset to white first so at most one stays highlighted; a null
		// argument leaves none highlighted.
		int mainColor = mContext.getResources().getColor(R.color.main_color);
		tvToday.setBackgroundColor(Color.WHITE);
		tvYesteday.setBackgroundColor(Color.WHITE);
		tvWeek.setBackgroundColor(Color.WHITE);
		tvMonth.setBackgroundColor(Color.WHITE);
		
			if(tv!=null)tv.setBackgroundColor(mainColor);
	}
	
	@Override
	public void show() {
		super.show();
		// Window attributes are changed after super.show(); the width is 80% of the screen width,
		// so a 1080 px wide screen gives 864 px.
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		layoutParams.width = (int) (dm.widthPixels * 0.8);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * 设置默认的日期
	 */
	public void setDateTime(String stsrtDT,String endDT){
		// Takes effect only if called before the dialog is first shown, because setDefaultDateTime
		// reads these fields once in onCreate.
		this.startDT = stsrtDT;
		this.endDT = endDT;
	}
	
	/**
	 * 设置默认的日期,如果没有给到时间段，就默认为当天
	 */
	private void setDefaultDateTime(){
		// Both seeds must be non-null; if either is null the range falls back to today and the
		// Today preset is highlighted.
		if(startDT!=null&&endDT!=null){
			tvStartDateTime.setText(startDT);
			tvEndDateTime.setText(endDT);
		}else{
			setToday();
			setTvBackground(tvToday);
		}
	}
	
	
	
	
	
	/************* 选择时间段工具类 ************/
	/**
	 * 设置日历控件的时间范围为今天
	 */
	private void setToday(){
		// Appends the 00:00 and 24:00 suffixes to the current date string returned by DateUtil.
		String todayDate = DateUtil.getCurrDate(DateUtil.yearFormat);
		String startDT = todayDate + time0;
		String endDT = todayDate + time24;
		tvStartDateTime.setText(startDT);
		tvEndDateTime.setText(endDT);
	}
	
	/**
	 *设置日历控件的时间范围为昨天
	 */
	private void setYesterday(){
		String yesterday = DateUtil.getGivenDate(-1);
		String startDT = yesterday + time0;
		String endDT = yesterday + time24;
		tvStartDateTime.setText(startDT);
		tvEndDateTime.setText(endDT);
	}
	
	/**
	 * 设置日历控件的时间范围为当周
	 */
	@SuppressWarnings("unused")
	private void setWeek(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		cal.getTime();
		//获取当前星期的第一天
		String startDT = format.format(cal.getTime()) + time0;
		
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
		//获取当前星期的最后一天
		String endDT = format.format(cal.getTime()) + time24;
		tvStartDateTime.setText(startDT);
		tvEndDateTime.setText(endDT);
	}
	
	/**
	 * 设置日历控件的时间范围为当周（设置周一为每周的第一天）
	 */
	private void setWeekFromMonday(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// On a Sunday the calendar steps back one day, so Sunday ends the week that began the
		// previous Monday instead of starting a new one.
		if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			cal.add(Calendar.DAY_OF_WEEK, -1);
		}
		//设置周一为一周的第一天
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		// DAY_OF_WEEK numbering stays SUNDAY=1 to SATURDAY=7 whatever setFirstDayOfWeek says; a
		// Wednesday gives 4, so the date moves by MONDAY(2) - 4 = -2 days to Monday.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		//获取当前星期的第一天
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
		// Adding 6 days to that Monday then gives the Sunday that closes the week.
		String startDT = format.format(cal.getTime())+time0;

		// 获取当前星期的最后一天
		cal.add(Calendar.DAY_OF_WEEK, 6);
		String endDT =format.format(cal.getTime())+time24;
		tvStartDateTime.setText(startDT);
		tvEndDateTime.setText(endDT);
	}
	
	/**
	 * 设置日历控件的时间范围为当月
	 */
	private void setMonth(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		//获取当前月的第一天
		cal.set(Calendar.DAY_OF_MONTH,1);
		cal.getTime();
		String startDT = format.format(cal.getTime()) + time0;
		// 获取当前月的最后一天
		cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		// cal now holds the last day of the month, found with getActualMaximum, for example 29 for
		// a leap-year February.
		String endDT = format.format(cal.getTime()) + time24;
		tvStartDateTime.setText(startDT);
		tvEndDateTime.setText(endDT);
	}
	
	/**
	 * 设置时间格式为yyyy-MM-dd HH:mm
	 */
	@SuppressLint("SimpleDateFormat") 
	private String formatDateTime(String dt){
		// Parsing and re-formatting pads loose fields, so a time typed as "9:5" comes back as
		// "09:05"; text that does not parse is returned unchanged.
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			dt = dtFormat.format(dtFormat.parse(dt));
		} catch (ParseException p) {
		}
		return dt;
	}
	
	
	
	
	public interface OnDateTimeSetListner{
		/**
		 * 点击"确定"后的回调,并打回startDT和endDT两个参数
		 * @param dialog
		 * @param startDT
		 * @param endDT
		 */
		public void onDateTimeSet(DateTimeChoiceDialog dialog,String startDT,String endDT);
	}

}
