/*
 * Fills a title bar that must be part of the activity's own layout, found by fixed view ids: a
 * left back label, a title and a refresh icon. The static init takes texts, the instance init
 * takes string resource ids, and setTitle later changes only the title. If no back listener is
 * given, tapping the left area finishes the activity.
 */
package com.galnoto.common.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitleBar {
	public static void init(final Activity activity, CharSequence leftLabelText,
			View.OnClickListener backListener, CharSequence titleText,
			boolean showRefresh, View.OnClickListener refreshListener) {
		// A null activity or title throws NullPointerException before any view lookup.
		if (activity == null) {
			throw new NullPointerException("Activity can not null");
		}

		if (titleText == null) {
			throw new NullPointerException("Title can not null");
		}

		TextView tvLeft = (TextView)activity.findViewById(R.id.tv_title_bar_left_text);
		// A null or empty left label falls back to the text_return string.
		if(leftLabelText == null || leftLabelText.length() == 0) {
			tvLeft.setText(R.string.text_return);
		} else {
			tvLeft.setText(leftLabelText);
		}

		LinearLayout llTitleBarLeft = (LinearLayout)activity.findViewById(R.id.ll_title_bar_left);
		// Without a listener, the back area finishes the activity, which is captured as final for
		// the click handler.
		if (backListener == null) {
			llTitleBarLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			});
		} else {
			llTitleBarLeft.setOnClickListener(backListener);
		}

		TextView tvTitle = (TextView)activity.findViewById(R.id.tv_title_bar_title_text);
		tvTitle.setText(titleText);

		ImageView ivRefresh = (ImageView) activity.findViewById(R.id.iv_title_bar_right_refresh);
		// Hiding uses INVISIBLE, so the icon keeps its space in the layout; with showRefresh set
		// but no listener, the icon shows and a click does nothing.
		if (showRefresh) {
			ivRefresh.setVisibility(View.VISIBLE);
			if (refreshListener != null) {
				ivRefresh.setOnClickListener(refreshListener);
			}
		} else {
			ivRefresh.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resource-id variant, called on an instance, unlike the static init. A title id of 0 or less
	 * throws NullPointerException. The left label id goes straight to setText with no default.
	 */
	public void init(final Activity activity, int leftLabelTextResId,
			View.OnClickListener backListener, int titleTextResId,
			boolean showRefresh, View.OnClickListener refreshListener) {
		if (activity == null) {
			throw new NullPointerException("Activity can not null");
		}

		if (titleTextResId <= 0) {
			throw new NullPointerException("Title can not null");
		}

		TextView tvLeft = (TextView)activity.findViewById(R.id.tv_title_bar_left_text);
		tvLeft.setText(leftLabelTextResId);

		LinearLayout llTitleBarLeft = (LinearLayout)activity.findViewById(R.id.ll_title_bar_left);
		if (backListener == null) {
			llTitleBarLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			});
		} else {
			llTitleBarLeft.setOnClickListener(backListener);
		}

		TextView tvTitle = (TextView)activity.findViewById(R.id.tv_title_bar_title_text);
		tvTitle.setText(titleTextResId);

		ImageView ivRefresh = (ImageView) activity.findViewById(R.id.iv_title_bar_right_refresh);
		if (showRefresh) {
			ivRefresh.setVisibility(View.VISIBLE);
			if (refreshListener != null) {
				ivRefresh.setOnClickListener(refreshListener);
			}
		} else {
			ivRefresh.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Updates only the title text, with the same null checks as init.
	 */
	public void setTitle(Activity activity, CharSequence titleText) {
		if (activity == null) {
			throw new NullPointerException("Activity can not null");
		}

		if (titleText == null) {
			throw new NullPointerException("Title can not null");
		}

		TextView tvTitle = (TextView)activity.findViewById(R.id.tv_title_bar_title_text);
		tvTitle.setText(titleText);
	}
}
