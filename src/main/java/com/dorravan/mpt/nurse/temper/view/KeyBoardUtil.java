/*
 * Chooses a keyboard XML layout from a keyboard type number and installs a newly built Keyboard
 * from it on a KeyboardView; ItemCreater calls this each time a field's custom keyboard is shown.
 */
package com.dorravan.mpt.nurse.temper.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import com.galnoto.common.view.R;

public class KeyBoardUtil
{
    /**
     * These numbers match the Integer tags that ItemCreater stores on each edit field.
     */
    public static final int keyBoard_type1 = 1;//脉搏
    public static final int keyBoard_type2 = 2;//呼吸    体重  出量（尿量描述列）
    public static final int keyBoard_type3 = 3;//大便/灌肠小便
    public static final int keyBoard_type4 = 4;//体温的描述列1和3列    入量的3列  疼痛的3列
    public static final int keyBoard_type5 = 5;//脉搏不整6/7  灌肠8/5  大便9/6
    public static final int keyBoard_type6 = 6;//其他
	
    
    private Context context;
    
    public KeyBoardUtil(Context context) {
        this.context = context;
    }
    
    public void initKeyBoard(KeyboardView keyboardView, Integer value) {
       
    	// A null type is treated as type 2; otherwise the boxed value is used, so
    	// initKeyBoard(view, null) shows the type-2 layout.
    	int keyboradType = 1;
        int resourceID = 0;
        if (value == null) {
            keyboradType = 2;
        }else{
        	keyboradType = value.intValue();
        }
        
        if (keyboradType == keyBoard_type1) {//脉搏
            resourceID = R.layout.keyboard_vital_signs_collection;
            
        } else if (keyboradType == keyBoard_type2) {//数字键盘.
            resourceID = R.layout.keyboard_vital_signs_collection_two;
            
        } else if (keyboradType == keyBoard_type3) {//大便/灌肠小便.
        	resourceID = R.layout.keyboard_vital_signs_collection_three;
            
        } else if (keyboradType == keyBoard_type4) {
        	resourceID = R.layout.keyboard_vital_signs_collection_four;
        } else if (5 == keyboradType) {
        	resourceID = R.layout.keyboard_vital_signs_collection_five;
        } else if (6 == keyboradType) {
        	resourceID = R.layout.keyboard_vital_signs_collection_six;
        } else {
            resourceID = R.layout.keyboard_vital_signs_collection_two;
        }
        
        // Builds a new Keyboard from the layout on every call; nothing is cached between calls.
        Keyboard keyboard = new Keyboard(context, resourceID);
        keyboardView.setKeyboard(keyboard);
    }
    
}
