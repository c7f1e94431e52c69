/*
 * Fills a patient header on the current activity from PatientManager's current patient: bed, name,
 * age, sex, cost type, nurse level, birth date, inpatient id, diagnosis, warning flag and days in
 * hospital. initPatientTitle looks the views up by id and keeps them in static fields, so the
 * activity that called it last owns the views that later calls such as setEarlyWarningFlag update.
 * The initTitle variants call it and bind the header container rl_title to start an activity by
 * class name, falling back to CLASSNAME. Switches and the NursingLevel dictionary from
 * SystemParamManager decide several display choices, and showHidePatientTitle slides the header in
 * or out.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravan.mpt.model.SystemDict;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.util.DateUtil;
import com.dorravan.mpt.util.StringUtil;
import com.galnoto.common.util.ViewUtil;
import com.galnoto.common.view.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PatientsTitleUtil {

	private static TextView mTvBedNum; // 床位底部标签标题
	@SuppressWarnings({ "unused" })
	private static TextView mTvIpatientCode; // 病案号底部标签标题
	private static TextView mTvDateOfBirth; // 出生日期底部标签标题
	private static TextView mTvName; // 病人姓名底部标签标题
	private static TextView mTvAge; // 病人年龄底部标签标题
	private static TextView mTvSex; // 病人性别底部标签标题
	private static TextView mTvInsuranceType; // 病人医保类型底部标签标题
	private static TextView mTvNurseLevel; // 护理级别底部标签
	private static TextView mTvInDate; // 住院日期
	private static TextView mTvIpatientId;
	private static TextView mTvIsWarning; // 早期预警
	private static ImageView mIvIsWarning;
	private static TextView mTvAdmittingDiagnosis; // 入院诊断
	private static View mRlLeft;
	
	/**
	 * Default activity class that the header click starts when no class name is given.
	 */
	private static String CLASSNAME = "com.galnoto.mnurse.MainActivity" ;

	
	/**
	 * Set by initPatientTitle to the current patient's inpatient id and read back through
	 * getDisplayInpatientId.
	 */
	private static String inpatientId;

	private static void setchidAge() {
	 	InpatientModel child = PatientManager.getCurrentPatient();
			String ageDesc = child.getAgeDesc();
			mTvAge.setText(ageDesc);
	}

	/**
	 * With no listener, a header click starts className, or CLASSNAME when className is blank, and
	 * passes the extra "num" = "5". A listener that is passed in replaces that behavior.
	 */
	public static void initTitle(final Activity context,final String className, View.OnClickListener backClickListener) {
		if (context == null) {
			throw new NullPointerException("Activity can not null");
		}
		mRlLeft = context.findViewById(R.id.rl_title);
		initPatientTitle(context);
		
		if (backClickListener == null) {
			mRlLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("num", "5");
					intent.setClassName(context, StringUtil.isNotNullBlank(className)?className:CLASSNAME);
					context.startActivity(intent);
				}
			});
		} else {
			mRlLeft.setOnClickListener(backClickListener);
		}
	}
	
	/**
	 * Picks the target the same way as the three-argument initTitle, but the started intent
	 * carries no extra.
	 */
	public static void initTitle(final Activity context,final String className) {
		if (context == null) {
			throw new NullPointerException("Activity can not null");
		}
		mRlLeft = context.findViewById(R.id.rl_title);
		initPatientTitle(context);
		mRlLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent().setClassName(context, StringUtil.isNotNullBlank(className)?className:CLASSNAME));
			}
		});
	}
	
	/**
	 * Always targets CLASSNAME.
	 */
	public static void initTitle(final Activity context) {
		if (context == null) {
			throw new NullPointerException("Activity can not null");
		}
		mRlLeft = context.findViewById(R.id.rl_title);
		initPatientTitle(context);
		mRlLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent().setClassName(context, CLASSNAME));
			}
		});
	}
	
	/**
	 * Works like the three-argument initTitle, and also shows the hospital-day count measured up
	 * to now.
	 */
	public static void initTitleAndInDate(final Activity context,final String className, View.OnClickListener backClickListener) {
		if (context == null) {
			throw new NullPointerException("Activity can not null");
		}
		mRlLeft = context.findViewById(R.id.rl_title);
		initPatientTitle(context);
		initInDate(context, null);
		if (backClickListener == null) {
			mRlLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("num", "5");
					intent.setClassName(context, StringUtil.isNotNullBlank(className)?className:CLASSNAME);
					context.startActivity(intent);
				}
			});
		} else {
			mRlLeft.setOnClickListener(backClickListener);
		}
	}
	
	/**
	 * Counts hospital days inclusively from the admission day. When date is not blank, it is a
	 * yyyy-MM-dd reference day parsed to its midnight; otherwise the current time is used. Any
	 * exception, such as a parse failure or no current patient, leaves the view as it was.
	 */
	public static void initInDate(Activity context,String date){
		try{
		mTvInDate = (TextView) context.findViewById(R.id.tv_patient_in_date);
		InpatientModel inpatient = PatientManager.getCurrentPatient();
		String admissionTime = inpatient.getAdminssionTime();
		if (!StringUtil.isNullBlank(admissionTime)) {
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate;
			if(StringUtil.isNullBlank(date)){
				curDate = new Date();
			}else{
				curDate = format.parse(date);
			}
			admissionTime = DateUtil.dateToTime(admissionTime);
			// This is integer division by one day, plus 1. The admission time is parsed with
			// yyyy-MM-dd, so it counts from midnight of its day: at 15:00 two days later the gap
			// is 2 days 15 hours, giving 2 + 1 = 3.
			int enterDay = (int) ((curDate.getTime() - format.parse(
					admissionTime).getTime()) / (24 * 60 * 60 * 1000)) + 1;
			mTvInDate.setVisibility(View.VISIBLE);
			mTvInDate.setText("住院" + enterDay+ "天");
		}
		}catch(Exception e){
			
		}
	}

	/**
	 * Views absent from the layout come back null and are skipped one by one. Nothing is filled
	 * when there is no current patient or the name view is missing. A blank cost type or nurse
	 * level leaves its view untouched rather than cleared.
	 */
	public static void initPatientTitle(Activity mActivity) {
		mTvBedNum = (TextView) mActivity.findViewById(R.id.tv_patient_title_bednum);
		mTvName = (TextView) mActivity.findViewById(R.id.tv_patient_title_name);
		mTvAge = (TextView) mActivity.findViewById(R.id.tv_patient_title_age);
		mTvSex = (TextView) mActivity.findViewById(R.id.tv_patient_title_sex);
		mTvInsuranceType = (TextView) mActivity.findViewById(R.id.tv_patient_title_insurance_type);
		mTvNurseLevel = (TextView) mActivity.findViewById(R.id.tv_patient_title_nurse_level);
		mTvIpatientCode = (TextView) mActivity.findViewById(R.id.tv_patient_title_inpatientcode);
		mTvIpatientId = (TextView) mActivity.findViewById(R.id.tv_patient_title_inpatientid);
		mTvDateOfBirth = (TextView) mActivity.findViewById(R.id.tv_patient_title_dateofbirth);
		mTvIsWarning = (TextView) mActivity.findViewById(R.id.tv_patient_warning);
		mTvAdmittingDiagnosis = (TextView) mActivity.findViewById(R.id.tv_patient_title_diagnosis);
		

		InpatientModel inpatient = PatientManager.getCurrentPatient();
		if (inpatient!=null) {
			if(mTvName!=null){
				if (mTvAdmittingDiagnosis != null) mTvAdmittingDiagnosis.setText(inpatient.getResult());
				// The warning label is only refreshed when the PATIENT_WARN switch is on.
				boolean ifShow = SystemParamManager.getSwitchFlag("PATIENT_WARN");
				if (ifShow) {
					setEarlyWarningFlag();
				}
			if (null != mTvIpatientId) {
				if (null != (PatientManager.getCurrentPatient().getInpatientId())) {
					mTvIpatientId.setText(PatientManager.getCurrentPatient().getInpatientId());
				}
			}
			
			String ipid = inpatient.getInpatientId();
			// Stored for getDisplayInpatientId even when the id view is absent.
			setDisplayInpatientId(ipid);
			String strBedNum = inpatient.getBedNum();
			if (strBedNum == null) {
				strBedNum = "";
			}
			String strName = inpatient.getInpatientName();	
			// A value of 0 means no allergy color, and the name keeps its layout color.
			// PATIENT_ALLERGY_COLOR holds hex digits without "#", so "FF0000" becomes opaque red.
			// It is only read for patients with a non-blank allergy name.
			int allergicColors = 0;
			if (StringUtil.isNotNullBlank(inpatient.getAllergicName())){
				String textColor = SystemParamManager.getSwitchContent("PATIENT_ALLERGY_COLOR");
				if (StringUtil.isNotNullBlank(textColor)){
					allergicColors = Color.parseColor("#" + textColor);
				}
			}	
						
			String strInpatientCode = inpatient.getInpatientCode();
			// When SHOW_PATIENT_IPID is on, the code label shows the inpatient id instead of the
			// inpatient code.
			boolean SHOW_PATIENT_IPID = SystemParamManager.getSwitchFlag("SHOW_PATIENT_IPID");
			if(SHOW_PATIENT_IPID){
				strInpatientCode = inpatient.getInpatientId();
			}
			String strSex = inpatient.getSex();
			String strInsuranceType = inpatient.getCostType();
			String strNurseLevel = "";
			if (inpatient.getNurseLevel() == null) {
				strNurseLevel = "";
			} else {
				strNurseLevel = inpatient.getNurseLevel();
			}
			String strDateOfBirth = "";
			if (inpatient.getDateOfBirth() == null) {
				strDateOfBirth = "";
			} else {
				strDateOfBirth = inpatient.getDateOfBirth();
			}
			String admissionDate = inpatient.getInDate();
			String strAge = inpatient.getAgeDesc();
			String birthLabel = "出生日期:";
			// PATIENT_BIRTH_SHOW prefixes the birth date with its label; if the layout has no
			// birth-date view, that text takes the age view's place.
			boolean flag = SystemParamManager.getSwitchFlag("PATIENT_BIRTH_SHOW");
			if(flag){
				strDateOfBirth = birthLabel+strDateOfBirth;
				if(null==mTvDateOfBirth){
					strAge = strDateOfBirth;
				}
			}
			
			if (!StringUtil.isNullBlank(admissionDate)) {
				String dateOfAdmission = admissionDate.substring(0, 10);
			}
			// Sex codes map as follows: "1" gives the man string, "2" the woman string, and
			// anything else, null included, the other string.
			if ("1".equals(strSex)) {
				strSex = mActivity.getResources().getString(R.string.sex_man);
			} else if ("2".equals(strSex)) {
				strSex = mActivity.getResources().getString(R.string.sex_woman);
			} else {
				strSex = mActivity.getResources().getString(R.string.sex_other);
			}

			if (mTvBedNum != null) {
				mTvBedNum.setText(strBedNum);
				// The bed background is tinted with the nurse level's dictionary color through
				// setNuringLevelBgColor.
				setNuringLevelBgColor(mActivity, mTvBedNum, strNurseLevel,
						R.drawable.bg_nurse_level);
				mTvBedNum.setTextColor(mActivity.getResources().getColor(
						R.color.high_grey));
				ViewUtil.refitText(mActivity, mTvBedNum, 40, 20);
			}
			if (mTvName != null) {
				mTvName.setText(strName);
				if(allergicColors != 0 ){
					mTvName.setTextColor(allergicColors);
				}
			}
		
			if(mTvIpatientCode != null) mTvIpatientCode.setText(strInpatientCode);
			if (mTvAge != null) mTvAge.setText(strAge);

			if (mTvSex != null) mTvSex.setText(strSex);
			
			if (mTvInsuranceType != null) {
				if (StringUtil.isNotNullBlank(strInsuranceType)) {
					mTvInsuranceType.setText(strInsuranceType);
				}
			}
			if (mTvDateOfBirth != null) {
				mTvDateOfBirth.setText(strDateOfBirth);
			}

			// An unknown level code clears the label. A known one shows the first two characters
			// of its dictionary item name, and a null item name shows nothing.
			if (mTvNurseLevel != null) {
				if (StringUtil.isNotNullBlank(strNurseLevel)) {
					String Nsystemdect = "NursingLevel";
					SystemDict nursingLevelSd = SystemParamManager.getSystemDict(Nsystemdect, strNurseLevel);
					if (nursingLevelSd != null) {
						String nursingLevelName = nursingLevelSd.getItemName();	
						mTvNurseLevel.setText(nursingLevelName == null ? "" : nursingLevelName.substring(0, 2));
					} else {
						mTvNurseLevel.setText("");
					}
				}
			}
			}
			}
		}

	/**
	 * Formats an age as years with R.string.age_year when DateUtil.getAgeByString gives a non-zero
	 * value. Otherwise, including when that call throws, it uses months with R.string.age_month;
	 * for example, 0 years and 7 months gives the month string formatted with 7.
	 */
	public static String getAge(Activity mActivity, String strAge) {
		int nAge = 0;
		String s;
		try {
			nAge = DateUtil.getAgeByString(strAge);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (nAge != 0) {
			s = String.format(mActivity.getResources()
					.getString(R.string.age_year), nAge);
		} else {
			long month = 0;
			try {
				month = DateUtil.getAgeMonthByString(strAge);
			} catch (Exception e) {
				e.printStackTrace();
			}
			s = String.format(mActivity.getResources().getString(
					R.string.age_month), month);
		}
		return s;
	}

	/**
	 * Acts only when the requested visibility differs from the current one, and only for GONE or
	 * VISIBLE; INVISIBLE matches neither branch. Hiding plays the slide-out first and sets GONE
	 * when it ends, so the header stays visible during the animation. Showing sets VISIBLE at once
	 * while the slide-in runs.
	 */
	public static void showHidePatientTitle(Activity context, int vis) {
		if (context == null) {
			throw new NullPointerException("Activity can not null");
		}
		mRlLeft = context.findViewById(R.id.rl_title);
		if (mRlLeft.getVisibility() != vis) {
			if (View.GONE == vis) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.slide_out_to_top);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mRlLeft.setVisibility(View.GONE);
					}
				});
				mRlLeft.startAnimation(animation);
			} else if (vis == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.slide_in_from_top);
				mRlLeft.startAnimation(animation);
				mRlLeft.setVisibility(vis);
			}

		}

	}

	public static String getDisplayInpatientId() {
		return inpatientId;
	}

	public static void setDisplayInpatientId(String inpatientId) {
		PatientsTitleUtil.inpatientId = inpatientId;
	}

	/**
	 * The NursingLevel dictionary entry's item description holds hex digits without "#". A missing
	 * entry, a blank description or an unparseable value gives white.
	 */
	private static int getNursingLevelBgColor(String nurseLevel) {
		SystemDict systemDict = SystemParamManager.getSystemDict("NursingLevel",
				nurseLevel);
		int color;
		String nurseColor = "#FFFFFF";
		if (systemDict != null && !TextUtils.isEmpty(systemDict.getItemDesc())) {
			nurseColor = "#" + systemDict.getItemDesc();

		}
		try {
			color = Color.parseColor(nurseColor);
		} catch (Exception e) {
			color = Color.WHITE;
		}
		return color;
	}

	/**
	 * 设置护理级别背景色
	 * 
	 * @param nurseLevel
	 * @param resId
	 */
	public static void setNuringLevelBgColor(Context context, TextView tv,
			String nurseLevel, int resId) {
		// resId must point to a GradientDrawable, such as a shape drawable, because of the cast
		// below.
		if (tv == null || context == null) {
			return;
		}
		GradientDrawable mGrad = (GradientDrawable) context.getResources()
				.getDrawable(resId);
		if (mGrad != null) {
			int color = getNursingLevelBgColor(nurseLevel);
			mGrad.setColor(color);
			// A white fill gets a black 1-pixel border; any other fill color gets a border of the
			// same color.
			if (color == Color.WHITE) {
				color = Color.BLACK;
			}
			mGrad.setStroke(1, color);
			tv.setBackgroundDrawable(mGrad);
		}
	}

	/**
	 * Uses the warning view kept by the last initPatientTitle call and needs a current patient,
	 * whose isWarning decides between VISIBLE and GONE.
	 */
	public static void setEarlyWarningFlag() {
		if (mTvIsWarning != null) {
			boolean isWarning = PatientManager.getCurrentPatient().isWarning();
			if (isWarning) {
				mTvIsWarning.setVisibility(View.VISIBLE);
			} else {
				mTvIsWarning.setVisibility(View.GONE);
			}
		}

	}
	private static void setViewColor(){
		int color =Color.parseColor("#E79686");
		mTvBedNum.setTextColor(color);
		mTvName.setTextColor(color);
		mTvAge.setTextColor(color);
		mTvSex.setTextColor(color);
		mTvInsuranceType.setTextColor(color);
		mTvNurseLevel.setTextColor(color);
		mTvIpatientCode.setTextColor(color);
		mTvIsWarning.setTextColor(color);
		if(mTvIpatientId!=null)mTvIpatientId.setTextColor(color);
		if(mTvDateOfBirth!=null)mTvDateOfBirth.setTextColor(color);
		mTvInDate.setTextColor(color);
	}


}
