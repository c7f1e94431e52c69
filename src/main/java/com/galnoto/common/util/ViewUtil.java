/*
 * Static helpers that size views in code. One sets a ListView's height to fit all its rows, for a
 * list nested inside another scrolling view. The other shrinks a TextView's text size until the
 * text fits on one line of a given width.
 */
package com.galnoto.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtil {

	/**
	 * 设置ListView的高度(解决嵌套ListView的问题)
	 * 
	 * @param listView
	 */

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there are no rows to measure, so the height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height;
			// every row view is built anew by getView with no convertView.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: for example, 3 rows of 50 px with a 2 px
		// divider give 150 + 2 * 2 = 154 px; max keeps an empty list at 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/** 
	 * 重新设置TextView的显示。让当前显示的文字长度能够在一行内显示
	 * 
	 * @param context
	 * @param tv
	 * @param reLayoutWidth 重新布局宽度
	 * @param reLayoutTextSize 重新布局文字大小
	 */
	public static void refitText(Context context, TextView tv, int reLayoutWidth, int reLayoutTextSize) {
		if (tv == null || TextUtils.isEmpty(tv.getText()) || reLayoutWidth <= 0)
			return;

		// 初始大小
		int beginWidth = reLayoutWidth;
		float beginTextSize = reLayoutTextSize;

		// 重新计算布局大小。
		int chagngeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				beginWidth,
				context.getResources().getDisplayMetrics());
		float cTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, beginTextSize, 
				context.getResources().getDisplayMetrics());

		// 剩余宽度
		int calWidth = chagngeWidth - tv.getPaddingLeft()
				- tv.getPaddingRight();

		// Measures with a copy of the view's paint, so trying out sizes does not touch the
		// TextView until the final setTextSize.
		Paint mPaint = new Paint(tv.getPaint());
		float textWidths = getTextWidths(mPaint, cTextSize, tv.getText().toString());
		// Steps the size down by 2 px until the text is narrower than the width left after
		// padding.
		while(textWidths >= calWidth) {
			cTextSize = cTextSize - 2;
			textWidths = getTextWidths(mPaint, cTextSize, tv.getText().toString());
		}

		// cTextSize is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
	}

	/**
	 * 获取文字显示长度
	 * 
	 * @param paint
	 * @param desiredWidth
	 * @param text
	 * @return
	 */
	private static float getTextWidths(Paint paint, float desiredWidth,
			String text) {
		paint.setTextSize(desiredWidth);
		return paint.measureText(text);
	}

	/**
	 * 获取文字显示长度
	 * 
	 * @param textView
	 * @return
	 */
	private static float getTextWidths(TextView textView) {
		TextPaint tp = textView.getPaint();
		return tp.measureText(textView.getText().toString());
	}

}
