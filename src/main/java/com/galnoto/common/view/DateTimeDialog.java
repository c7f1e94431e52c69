/*
 * A dialog that pairs a spinner DatePicker with a 24-hour TimePicker and builds a "yyyy-MM-dd
 * HH:mm" string. The start value is parsed from defDate, taken from the bound TextView or set
 * through setDefDate, and falls back to now when that is empty. Date changes are kept in the
 * mYear, mMonth and mdayOfMonth fields by the picker's change listener, while hour and minute are
 * read from the TimePicker only when the positive button is pressed. On that press an optional
 * OnDateTimeListener can refuse the value; otherwise the string is written to the TextView,
 * OnDateSetListener is told, and the dialog closes.
 */
package com.galnoto.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeDialog extends Dialog {

	/**
	 * mMonth is zero-based as in Calendar, which is why every formatted string adds 1 to it.
	 */
	private int mYear, mMonth, mdayOfMonth;
	private int mHour = 0, mMinute = 0;

	private TextView tvDate;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button btnPositive;
	private Context context;
	private Calendar calendar;

	private OnDateSetListener mCallBack;// 从父控件中传过来的
	private OnDateTimeListener dateTimeCallBack;
	
	private String defDate;
	
	public DateTimeDialog(Context context, TextView tvDate,
			OnDateSetListener dateCallBack) {
		super(context,R.style.DateDialog);
		this.context = context;
		// The default value is taken from the view at construction, so tvDate must not be null
		// here.
		this.defDate = tvDate.getText().toString();
		this.tvDate = tvDate;
		this.mCallBack = dateCallBack;
	}

	/**
	 * Leaves tvDate and defDate null, so the pickers start at the current time unless setDefDate
	 * is called, and the result reaches callers only through the callbacks.
	 */
	public DateTimeDialog(Context context,
			OnDateTimeListener dateTimeCallBack,OnDateSetListener dateCallBack) {
		super(context,R.style.DateDialog);
		this.context = context;
		this.dateTimeCallBack = dateTimeCallBack;
		this.mCallBack = dateCallBack;
	}
	
	/**
	 * Must be called before the dialog is first shown, because initView reads defDate once during
	 * onCreate.
	 */
	public void setDefDate(String defDate){
		this.defDate = defDate;
	}

	public DateTimeDialog(Context context, TextView tvDate) {
		this(context, tvDate, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datetime);
		initView();
		initEvent();
	}

	@SuppressLint("NewApi")
	private void initView() {
		// An empty default means now; otherwise getCalendar parses it, and that keeps the current
		// instant if parsing fails.
		if (TextUtils.isEmpty(defDate)) {
			calendar = Calendar.getInstance();
		} else {
			calendar = getCalendar(defDate);
		}
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mdayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		btnPositive = (Button) findViewById(R.id.btn_positive);
		datePicker.setCalendarViewShown(false);
		// 日期改变时更新标题
		datePicker.init(mYear, mMonth, mdayOfMonth,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						StringBuffer buf = new StringBuffer();
						mYear = year;
						mMonth = monthOfYear;
						mdayOfMonth = dayOfMonth;
						buf.append(String.format("%d-%02d-%02d", mYear, mMonth + 1,
								mdayOfMonth));
						// The title shows the newly picked date padded to two digits, so
						// monthOfYear 0 and day 9 give "<year>-01-09".
						setTitle(buf.toString());
					}
				});
		//初始化时间控件
		timePicker.setCurrentHour(mHour);
		timePicker.setCurrentMinute(mMinute);
		timePicker.setIs24HourView(true);
		// The calendar is reset to now only after its values have been copied into the fields and
		// pickers, so the shown start value is unaffected.
		calendar.setTimeInMillis(System.currentTimeMillis());
		initEvent();
		//设置分割线颜色
		setDatePickerDividerColor(datePicker);
		setTimePickerDividerColor(timePicker);
	}

	/**
	 * 设置datePicker控件的分割线颜色
	 * 
	 * @param datePicker
	 */
	private void setDatePickerDividerColor(DatePicker datePicker) {
		// 获取 mSpinners

		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		// 获取 NumberPicker
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		// Walks the DatePicker's view tree, taking the first child's first child as the row of
		// NumberPicker spinners; each spinner's private mSelectionDivider field is found by name
		// and replaced with a #cccccc ColorDrawable.
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, new ColorDrawable(Color
								.parseColor("#cccccc")));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * 设置timePicker控件的分割线颜色
	 * 
	 * @param timePicker
	 */
	private void setTimePickerDividerColor(TimePicker timePicker) {
		// 获取mHour和mMinute
		LinearLayout mSpinners = (LinearLayout) ((LinearLayout) timePicker
				.getChildAt(0)).getChildAt(1);
		// In the TimePicker's nested layout, children 0 and 2 are the spinners that get
		// recoloured; child 1 is skipped.
		NumberPicker picker = (NumberPicker) mSpinners.getChildAt(0);
		setPicker(picker);
		picker = (NumberPicker) mSpinners.getChildAt(2);
		setPicker(picker);
	}
	
	/**
	 * 设置picker的分割线颜色
	 * @param picker
	 */
	private void setPicker(NumberPicker picker){
		// Same reflective lookup as for the date spinners; failures are only printed, so the
		// divider keeps its default look.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, new ColorDrawable(Color
							.parseColor("#cccccc")));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void initEvent() {
		btnPositive.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				StringBuffer buf = new StringBuffer();
				buf.append(String.format("%d-%02d-%02d", mYear, mMonth + 1,
						mdayOfMonth));
				buf.append(" ");
				// Clearing focus commits any value still being typed into a time spinner before
				// hour and minute are read.
				timePicker.clearFocus();
				mHour = timePicker.getCurrentHour();
				mMinute = timePicker.getCurrentMinute();
				buf.append(String.format("%02d:%02d", mHour, mMinute));
				// With no OnDateTimeListener the value is accepted; a listener returning false
				// keeps the dialog open and skips both the write-back and mCallBack.
				if (dateTimeCallBack == null
						|| dateTimeCallBack.onDateTimeSet(buf.toString())) {
					if (tvDate != null) {
						tvDate.setText(buf);
					}
					// mCallBack runs after the TextView text has been set, so a callback can read
					// the new value from that view.
					if (mCallBack != null)
						mCallBack.onDateSet(datePicker, timePicker);
					cancel();
				}
			}
		});
		
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" in a fixed GMT+8 zone and returns a calendar in that zone, so "...
	 * 09:30" gives HOUR_OF_DAY 9 on any device. On failure it prints the error and returns a
	 * calendar at the current instant in the default zone.
	 */
	public static Calendar getCalendar(String dateStr) {
		TimeZone tz = TimeZone.getTimeZone("GMT+8:00");// 设置时区
		// 设置日期格式
		Calendar calendar = Calendar.getInstance();// 获取日历类的实例
		SimpleDateFormat yearFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		yearFormat.setTimeZone(tz);
		try {
			Date date = yearFormat.parse(dateStr);
			calendar.setTimeZone(tz);
			calendar.setTime(date);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * 从父控件中传过来的回调，在把参数写回父控件之后调用
	 */
	public interface OnDateSetListener {
		void onDateSet(DatePicker datePicker, TimePicker timePicker);
	}

	/**
	 * 用于时间校验，返回false时不写回参数，dialog不消失
	 */
	public interface OnDateTimeListener {
		boolean onDateTimeSet(String dateTime);
	}
}
