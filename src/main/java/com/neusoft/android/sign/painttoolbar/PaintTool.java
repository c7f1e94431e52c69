/*
 * Reads and writes per-pen paint settings through Util's stored data, keyed by penFlag; the stored
 * current-pen index picks which color key is used.
 */
package com.neusoft.android.sign.painttoolbar;

import android.content.Context;

import com.neusoft.android.sign.util.Util;

public class PaintTool {
	
	public static PaintBean getPaintBean(String penFlag, Context context) {
		PaintBean paintBean = new PaintBean();

		paintBean.setPaintType(Util.loadCommonData(context,
				Util.CURRENT_PEN_KEY, penFlag, Util.IS_PEN_USEING));

		// -16777216 is 0xFF000000 as a signed int; Integer.valueOf throws NumberFormatException if
		// the stored text is not an integer.
		paintBean.setPaintColor(Integer.valueOf(Util.loadColorData(context,
				Util.LASTCOLOR_KEY_LIST[Util.loadCommonData(context,
						Util.CURRENT_PEN_KEY, penFlag, Util.IS_PEN_USEING)],
				penFlag, "-16777216")));

		return paintBean;
	}
	
	public static void saveDefaultData(String penFlag, Context context) {
		Util.saveDefaultData(context, Util.CURRENT_PEN_KEY, penFlag,
				Util.IS_PENCIL_USEING);
		
		// 设置笔或者铅笔画笔的默认颜色，以及画笔宽度的默认值,
		for (int i = 0; i < Util.LASTCOLOR_KEY_LIST.length; i++) {
			// PENSTYLE_KEY_LIST and PEN_BUTTON_KEY_LIST use the same i, so they must be at least
			// as long as LASTCOLOR_KEY_LIST.
			Util.saveColorData(context, Util.LASTCOLOR_KEY_LIST[i], penFlag,
					"-16777216");

			Util.saveDefaultData(context, Util.PENSTYLE_KEY_LIST[i], penFlag,
					Util.IS_PEN_THIN_STYLE);
			Util.saveColorData(context, Util.PEN_BUTTON_KEY_LIST[i], penFlag,
					"0");
		}
	}
	
	
}
