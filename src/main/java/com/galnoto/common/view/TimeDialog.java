/*
 * A 24-hour time picker dialog that writes the chosen time as HH:mm into a given TextView and can
 * also report hour and minute to a listener. The start time comes from explicit arguments or from
 * parsing the TextView's current text. onCreate sets the picker to that time, recolours the wheel
 * dividers by reflection and wires the confirm button. Confirm reads the picker, formats the text,
 * calls the listener and cancels the dialog.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class TimeDialog extends Dialog {
	/* 上下文对象 */
	private Context context;
	/* 确认按钮 */
	private Button btnPositive;
	/* 时间控件 */
	private TimePicker timePicker;
	/* 显示所选时间的textview，确认后把选中的时间写回这里 */
	private TextView tvDate;
	/* 外置的监听，这样可以在使用的时候提供更强的灵活性 */
	private OnDateSetListener mCallBack;
	/* 小时 */
	private int mHour = 0;
	/* 分钟 */
	private int mMinute = 0;

	public TimeDialog(Context context, TextView tvDate, int hourOfDay, int minute, OnDateSetListener mCallBack) {
		super(context, R.style.DateDialog);
		this.context = context;
		this.tvDate = tvDate;
		this.mHour = hourOfDay;
		this.mMinute = minute;
		this.mCallBack = mCallBack;
	}

	public TimeDialog(Context context, TextView tvDate, OnDateSetListener mCallBack) {
		super(context, R.style.DateDialog);
		this.context = context;
		this.tvDate = tvDate;
		// With a null TextView, or text without a colon, the time stays 00:00. Example: "09:30"
		// gives hour 9 and minute 30. A non-numeric part makes parseInt throw
		// NumberFormatException here.
		if(tvDate!=null){
		String[] times = tvDate.getText().toString().split(":");
		if(times.length>=2){
			mHour = Integer.parseInt(times[0]);
			mMinute = Integer.parseInt(times[1]);
			}
		}
		this.mCallBack = mCallBack;
	}

	public TimeDialog(Context context, TextView tvDate, int hourOfDay, int minute) {
		this(context, tvDate, hourOfDay, minute, null);
	}

	public TimeDialog(Context context, TextView tvDate) {
		this(context, tvDate, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		initView();
		initEvent();
	}

	/***
	 * 初始化视图，并设置数字滚轮中间分隔横线的颜色
	 **/
	private void initView() {
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		btnPositive = (Button) findViewById(R.id.btn_positive);
		timePicker.setCurrentHour(mHour);
		timePicker.setCurrentMinute(mMinute);
		timePicker.setIs24HourView(true);
		//设置转轮分隔横线的颜色
		setDatePickerDividerColor(timePicker);
		initEvent();
	}

	/***
	 * 取出小时和分钟的滚轮并设置分隔横线颜色
	 * @param timePicker
	 */
	private void setDatePickerDividerColor(TimePicker timePicker) {
		// The casts require the picker's first child to be a LinearLayout whose second child holds
		// the hour wheel at index 0 and the minute wheel at index 2.
		LinearLayout mSpinners = (LinearLayout) ((LinearLayout) timePicker.getChildAt(0)).getChildAt(1);
		NumberPicker hourPicker = (NumberPicker) mSpinners.getChildAt(0);     //取出小时的numberpicker
		NumberPicker minutePicker = (NumberPicker) mSpinners.getChildAt(2);     //取出分钟的numberpicker
		setPicker(hourPicker);
		setPicker(minutePicker) ;  
	}

	private void setPicker(NumberPicker picker) {
		// Scans NumberPicker's declared fields for mSelectionDivider and replaces it with a
		// fixed-colour drawable. Exceptions are only printed, and if no field has that name the
		// divider stays unchanged.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, new ColorDrawable(Color.parseColor("#cccccc")));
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
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHour=timePicker.getCurrentHour();
				mMinute=timePicker.getCurrentMinute();
				StringBuffer sb = new StringBuffer();
				// %02d pads each part to two digits, so hour 7 and minute 5 become 07:05.
				sb.append(String.format("%02d:%02d", mHour,mMinute));
				if (tvDate != null) {
					tvDate.setText(sb);
				}
				if (mCallBack != null) {
					mCallBack.onDateSet(timePicker, mHour, mMinute);
				}
				// cancel rather than dismiss, so any cancel listener set on the dialog also runs.
				cancel();
			}
		});
	}


	/*** 参考DatePicker回调 */
	public interface OnDateSetListener {

		public abstract void onDateSet(TimePicker view, int hourOfDay, int minute);
	}

}
