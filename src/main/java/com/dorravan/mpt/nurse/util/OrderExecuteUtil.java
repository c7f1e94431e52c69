/*
 * Picks the highlight background color for a selected order item from the SELECT_COLOR switch, and
 * falls back to the caller's color.
 */
package com.dorravan.mpt.nurse.util;

import android.graphics.Color;

import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.util.StringUtil;

public class OrderExecuteUtil {

	/**
	 * 根据系统开关参数中，高亮显示的背景色，获取对应的颜色值。如果没有匹配，则采用默认指定的颜色值
	 * @param defaultColor
	 * @return         int
	 */
	public static int getSelectedOrderItemBackgroudColor(int defaultColor){
		int color 		= defaultColor;
		boolean isOpen 	= SystemParamManager.getSwitchFlag("SELECT_COLOR");
		String colorStr = "";
		if(isOpen){
			colorStr 	= SystemParamManager.getSwitchContent("SELECT_COLOR");
		}
		try{
			if(StringUtil.isNotNullBlank(colorStr)){
				// Only values that start with '#' are parsed, e.g. "#FF0000" gives opaque red; a
				// closed switch, blank content or an unparsable string keeps defaultColor.
				if(colorStr.charAt(0) == '#'){
					color = Color.parseColor(colorStr);
				}
			}
		}catch(Exception e){
			color = defaultColor;
		}
		return color;
	}
}
