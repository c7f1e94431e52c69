/*
 * Opens a DatePicker on the date held in the given TextView. When the positive button is pressed,
 * it writes the picked date back as yyyy-MM-dd, calls the optional listener and cancels the
 * dialog.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择框，确认后把 yyyy-MM-dd 写回 textview
 */
public class DateDialog extends Dialog {
	private Button btnPositive;
	private DatePicker datePicker;
	private TextView tvDate;
	private OnDateSetListener mCallBack;

	public DateDialog(Context context, TextView tvDate, OnDateSetListener mCallBack) {
		super(context, R.style.DateDialog);
		this.tvDate = tvDate;
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		btnPositive = (Button) findViewById(R.id.btn_positive);
		// The picker opens on the date in the text view, or today when it is empty or unreadable.
		Calendar calendar = Calendar.getInstance();
		if (tvDate != null && !TextUtils.isEmpty(tvDate.getText())) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tvDate.getText().toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based, which is what updateDate expects.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				if (tvDate != null) {
					// The picker month is zero-based, so month index 0 and day 5 are written as
					// 01-05 after the year.
					tvDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
				if (mCallBack != null) {
					// The listener still receives the zero-based month, as in DatePicker's own
					// callback.
					mCallBack.onDateSet(datePicker, year, month, day);
				}
				// cancel is used rather than dismiss, so any cancel listener on this dialog also
				// fires.
				cancel();
			}
		});
	}

	/*** 参考DatePicker回调 */
	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
