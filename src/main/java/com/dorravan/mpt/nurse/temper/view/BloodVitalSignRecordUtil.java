/*
 * Binds the blood vital-sign entry fields of an activity's layout and returns their current text
 * as strings. The constructor looks up every EditText through initView, so the activity's content
 * view must already contain those ids. The KeyboardView argument is not kept. The dripping-speed
 * field is prefilled from UserInfoSp under keySpeed, and savDrippingSpeedToSP writes a value back
 * under the same key for the next time the screen opens. createVitalSignControl maps a view id to
 * a VitalSignControl with item id, numeric flag, keyboard type and normal, monitor and error
 * limits, the values EditTextLimit reads.
 */
package com.dorravan.mpt.nurse.temper.view;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.temper.model.VitalSignControl;
import com.dorravan.mpt.util.StringUtil;
import com.galnoto.common.view.R;

public class BloodVitalSignRecordUtil   {
	private Activity mActivity;
	private EditText etIntake;
	private EditText etTemperature;
	private EditText etPlus;
	private EditText etHeartRate;
	private EditText etBreathe;
	private EditText etEystolicPressure;
	private EditText etDiastolicPressure;
	private EditText etSPO2;
	private EditText etDrippingSpeed;
	/**
	 * 滴速键
	 */
	private final String keySpeed="blood_dripping_speed";

	/**
	 * Starting value only; initView replaces it with the stored speed when one exists.
	 */
	private String dropSpeedDefault="15";
	/**
	 * Fixed unit text returned by getDroppingSpeedUnitText; it is never stored or edited.
	 */
	private String dropSpeedUnit="滴/分";

	public BloodVitalSignRecordUtil(Activity activity,KeyboardView kv) {
		this.mActivity=activity;
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		/**
		 * 入量
		 */
		etIntake=(EditText) mActivity.findViewById(R.id.et_blood_intake);
		/**
		 * 体温
		 */
		etTemperature=(EditText) mActivity.findViewById(R.id.et_blood_temperature);
		/**
		 * 脉搏
		 */
		etPlus=(EditText) mActivity.findViewById(R.id.et_blood_plus);
		/**
		 * 心率
		 */
		etHeartRate=(EditText) mActivity.findViewById(R.id.et_blood_heart_rate);
		/**
		 * 呼吸
		 */
		etBreathe=(EditText) mActivity.findViewById(R.id.et_blood_breathe);
		/**
		 * 血压
		 */
		etEystolicPressure=(EditText) mActivity.findViewById(R.id.et_blood_eystolic_pressure);
		// Diastolic pressure shares the blood pressure heading above with systolic pressure.
		etDiastolicPressure=(EditText) mActivity.findViewById(R.id.et_blood_diastolic_pressure);
		/**
		 * 血氧
		 */
		etSPO2=(EditText) mActivity.findViewById(R.id.et_blood_spo2);
		/**
		 * 滴速
		 */
		etDrippingSpeed=(EditText) mActivity.findViewById(R.id.et_blood_dripping_speed);

		// The current default "15" is passed as the fallback, so a missing key keeps it.
		dropSpeedDefault= UserInfoSp.getInstatce(mActivity).getString(keySpeed, dropSpeedDefault);
		// A stored value that is blank, for example "  ", is replaced with "15" rather than shown.
		if(StringUtil.isNullBlank(dropSpeedDefault)) {
			dropSpeedDefault="15";
		}
		etDrippingSpeed.setText(dropSpeedDefault);
	}

	/**
	 * These getters return the raw field text without parsing, so an untouched field gives an
	 * empty string.
	 */
	public String getIntake() {
		return etIntake.getText().toString();
	}
	public String getTemperatureText() {
		return etTemperature.getText().toString();
	}
	public String getPlusText() {
		return etPlus.getText().toString();
	}
	public String getHeartRateText() {
		return etHeartRate.getText().toString();
	}
	public String getBreathText() {
		return etBreathe.getText().toString();
	}
	public String getEystolicPressureText() {
		return etEystolicPressure.getText().toString();
	}
	public String getDiastolicPressureText() {
		return etDiastolicPressure.getText().toString();
	}
	public String getSPO2Text() {
		return etSPO2.getText().toString();
	}
	public String getDrippingSpeedText(){
		return etDrippingSpeed.getText().toString();
	}
	public String getDroppingSpeedUnitText(){
		return dropSpeedUnit;
	}

	/**
	 * An id that matches no case returns a control with no fields set.
	 */
	private VitalSignControl createVitalSignControl(View editText){
		VitalSignControl vitalSignControl=new VitalSignControl();
		switch (editText.getId()) {
		// Temperature uses three tiers: normal 36.5 to 37.5, monitor 35 to 39, error 34 to 42. For
		// example, 38.2 is above 37.5 but not above 39, so EditTextLimit.numberValid returns 1.
		case com.soldevik.doctor.R.layout.activity_handwrite_capture:
			// 体温
			vitalSignControl.setInputItemId(1);
			vitalSignControl.setNumber(1);
			vitalSignControl.setErrowLowerLimit(34f);
			vitalSignControl.setErrowUpperLimit(42f);
			vitalSignControl.setMonitorLowerLimit(35f);
			vitalSignControl.setMonitorUpperLimit(39f);
			vitalSignControl.setLowerLimit(36.5f);
			vitalSignControl.setUpperLimit(37.5f);
			vitalSignControl.setKeyboardType(1);
			break;
		// Heart rate has only normal limits, 60 to 100. With no monitor or error limits,
		// numberValid never goes past -1 or 1.
		case com.soldevik.doctor.R.layout.activity_link:
			// 心率
			vitalSignControl.setInputItemId(2);
			vitalSignControl.setNumber(1);
			vitalSignControl.setLowerLimit(60f);
			vitalSignControl.setUpperLimit(100f);
			vitalSignControl.setKeyboardType(2);
			break;
		// Pulse sets no limits at all, so numberValid returns 0 for any number.
		case com.soldevik.doctor.R.layout.activity_main:
			// 脉搏
			vitalSignControl.setInputItemId(4);
			vitalSignControl.setNumber(1);
			vitalSignControl.setKeyboardType(2);
			break;
		// Breathing uses keyboard type 6, unlike the other items, with normal limits 16 to 25,
		// monitor 14 to 28 and error 0 to 100.
		case com.soldevik.doctor.R.layout.activity_outer:
			// 呼吸
			vitalSignControl.setInputItemId(3);
			vitalSignControl.setNumber(1);
			vitalSignControl.setErrowLowerLimit(0f);
			vitalSignControl.setErrowUpperLimit(100f);
			vitalSignControl.setMonitorLowerLimit(14f);
			vitalSignControl.setMonitorUpperLimit(28f);
			vitalSignControl.setLowerLimit(16f);
			vitalSignControl.setUpperLimit(25f);
			vitalSignControl.setKeyboardType(6);
			break;
		// Systolic and diastolic pressure are given identical limits: normal 90 to 130, monitor 80
		// to 140, error 50 to 280.
		case com.soldevik.doctor.R.layout.activity_pad_login:
			// 收缩压
			vitalSignControl.setInputItemId(5);
			vitalSignControl.setNumber(1);
			vitalSignControl.setErrowLowerLimit(50f);
			vitalSignControl.setErrowUpperLimit(280f);
			vitalSignControl.setMonitorLowerLimit(80f);
			vitalSignControl.setMonitorUpperLimit(140f);
			vitalSignControl.setLowerLimit(90f);
			vitalSignControl.setUpperLimit(130f);
			vitalSignControl.setKeyboardType(2);
			break;
		case com.soldevik.doctor.R.layout.activity_scanner:
			// 舒张压
			vitalSignControl.setInputItemId(6);
			vitalSignControl.setNumber(1);
			vitalSignControl.setErrowLowerLimit(50f);
			vitalSignControl.setErrowUpperLimit(280f);
			vitalSignControl.setMonitorLowerLimit(80f);
			vitalSignControl.setMonitorUpperLimit(140f);
			vitalSignControl.setLowerLimit(90f);
			vitalSignControl.setUpperLimit(130f);
			vitalSignControl.setKeyboardType(2);
			break;
		// This case and the next set only the numeric flag and keyboard type 3, with no limits.
		case com.soldevik.doctor.R.layout.activity_selectimg:
			vitalSignControl.setNumber(1);
			vitalSignControl.setKeyboardType(3);
			break;
		case com.soldevik.doctor.R.layout.activity_set_gesture_lock:
			vitalSignControl.setNumber(1);
			vitalSignControl.setKeyboardType(3);
			break;
		default:
			break;
		}
		return vitalSignControl;
	}

	/**
	 * 更新滴速到SP
	 *
	 * @param speedText
	 */
	public void savDrippingSpeedToSP(String speedText){
		// Overwrites the stored speed. A blank value saved here is replaced by "15" the next time
		// initView runs.
		UserInfoSp.getInstatce(mActivity).setValue(keySpeed,speedText);
	}


}
