/*
 * Extends the base order-config parser to read display style from itemInfo. The value is split on
 * '|' into font color, style flags and background color, and these entries are added to the base
 * result map.
 */
package com.dorravan.mpt.parser.orderdict;

import android.text.TextUtils;

import com.dorravan.mpt.model.OrderConfigDetailModel;

import java.util.Map;

public class MedicalOrderContentStyleParser extends OrderConfigDetailParser {

	public final static String COLOR = "color";// 字体颜色
	public final static String ITALIC = "italic";// 是否设置斜体
	public final static String BOLD = "bold";// 是否设置粗体
	public final static String BG_COLOR = "bgColor";// 背景色

	public MedicalOrderContentStyleParser() {

	}

	@Override
	public ParserResultManager parse(OrderConfigDetailModel orderConfigDetailModel) {

		ParserResultManager parerResultManager = super.parse(orderConfigDetailModel);
		Map<String, Object> map = parerResultManager.getParseResultMap();
		if (!TextUtils.isEmpty(itemInfo)) {
			map.put(ITEM_INFO, itemInfo);

			// E.g. "#FF0000|bold italic|#FFFFFF" gives COLOR "#FF0000", ITALIC true, BOLD true and
			// BG_COLOR "#FFFFFF"; split drops trailing empty parts, so "#FF0000||" yields only
			// COLOR.
			String[] infoArray = itemInfo.split("\\|");
			if (infoArray.length > 0) {
				map.put(COLOR, infoArray[0]);

				if (infoArray.length > 1) {

					// An empty style part leaves ITALIC and BOLD absent rather than false, so
					// readers must handle a missing key.
					if (!TextUtils.isEmpty(infoArray[1])) {
						if (infoArray[1].contains("italic")) {
							map.put(ITALIC, true);
						} else {
							map.put(ITALIC, false);
						}
						if (infoArray[1].contains("bold")) {
							map.put(BOLD, true);
						} else {
							map.put(BOLD, false);
						}
					}
					if (infoArray.length > 2) {
						map.put(BG_COLOR, infoArray[2]);
					}
				}
			}
		}
		return parerResultManager;
	}

}
