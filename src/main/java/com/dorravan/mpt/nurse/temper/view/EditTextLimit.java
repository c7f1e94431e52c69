/*
 * Colours a vital-sign EditText by how its number compares with the three-tier limits of a
 * VitalSignControl. The constructor copies the limits only when the control's number flag is 1;
 * otherwise every limit stays null. The caller must attach textWatcher to the EditText. After each
 * edit it runs numberValid and sets black for a value in range, pink past a normal limit, and red
 * past a monitor or error limit or when parsing fails.
 */
package com.dorravan.mpt.nurse.temper.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorravan.mpt.temper.model.VitalSignControl;

/**
 * 体征数值控制
 * 
 */
public class EditTextLimit {
	
	private Integer isNumber;
	private Float lower;
	private Float upper;
	
	private Float errLower;
	private Float errUpper;
	private Float monitLower;
	private Float monitUpper;
	
	private EditText editText;
	
	public EditTextLimit(EditText editText,VitalSignControl vitalSignControl){
		this.editText=editText;
		this.isNumber=vitalSignControl.isNumber();
		if(isNumber.intValue()==1){
			this.errLower=vitalSignControl.getErrowLowerLimit();
			this.errUpper=vitalSignControl.getErrowUpperLimit();
			this.monitLower=vitalSignControl.getMonitorLowerLimit();
			this.monitUpper=vitalSignControl.getMonitorUpperLimit();
			this.lower=vitalSignControl.getLowerLimit();
			this.upper=vitalSignControl.getUpperLimit();
		}
	}
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			try {
				if (isNumber == 1){
					switch (numberValid(text)) {
					case -3:
					case 3:
						editText.setTextColor(Color.RED);
						break;
					case -2:
					case 2:
						editText.setTextColor(Color.RED);
						break;
					case -1:
					case 1:
						editText.setTextColor(Color.parseColor("#FF69B4"));
						break;
					case 0:
						editText.setTextColor(Color.BLACK);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Text that is not a number, such as an empty field, makes Float.valueOf throw, so
				// the field turns red.
				editText.setTextColor(Color.RED);
			}
		}
	};
	
	/**
	 * 验证text是否在正常值域中
	 * 
	 * @param text
	 * @return 1--大于上限 2--大于监护上限 3--大于错误上限 -1--小于下限 -2--小于监护下限 -3--小于错误下限 0--在有效内
	 */
	public int numberValid(String text) throws NumberFormatException {
		int number = 0;
		// Float.valueOf never returns null; bad text throws instead, and the caller relies on
		// that.
		Float value = Float.valueOf(text);
		if (value != null) {
			boolean flag = false;
			if (lower != null) {
				flag = true;
				// The lower bound is inclusive but the upper one is not. With 36.5 to 37.5, an
				// entry of 36.5 gives -1 while 37.5 gives 0.
				if (value <= lower) {
					number = -1;
					// A monitor limit is checked only once the value is already past the normal
					// limit, and an error limit only once it is past the monitor limit.
					if (monitLower != null) {
						flag = true;
						if (value <= monitLower) {
							number = -2;
							if (errLower != null) {
								flag = true;
								if (value <= errLower) {
									number = -3;
								}
							}
						}
					}
				}
			}
			if (upper != null) {
				flag = true;
				if (value > upper) {
					number = 1;
					if (monitUpper != null) {
						flag = true;
						if (value > monitUpper) {
							number = 2;
							if (errUpper != null) {
								flag = true;
								if (value > errUpper) {
									number = 3;
								}
							}
						}
					}
				}
			}
			// flag stays false only when neither lower nor upper is set, so the result is 0, as
			// for the pulse control.
			if(!flag){
				number=0;
			}
		}
		return number;
	}
}
