/*
 * Shows a title, content text, an image resource and up to two buttons from dialog_x. The
 * constructor only stores these values, and onCreate binds them to the views.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带提示图标的对话框（dialog_x）
 */
public class ConfirmIconDialog extends Dialog {

	private String title;
	private String content;
	private int tipImgId;
	private boolean showNegativeBtn;
	private boolean showPositiveBtn;
	private View.OnClickListener negativeEvent;
	private View.OnClickListener positiveEvent;

	public ConfirmIconDialog(Context context, String title, String content, int tipImgId,
							 boolean showNegativeBtn, boolean showPositiveBtn) {
		super(context, R.style.Dialog);
		this.title = title;
		this.content = content;
		// Must be a drawable resource id, since onCreate passes it to setImageResource.
		this.tipImgId = tipImgId;
		this.showNegativeBtn = showNegativeBtn;
		this.showPositiveBtn = showPositiveBtn;
	}

	/**
	 * Dialog runs onCreate once, on the first show, so both click handlers must be set before
	 * that; later calls do not reach the buttons.
	 */
	public void setNegativeEvent(View.OnClickListener negativeEvent) {
		this.negativeEvent = negativeEvent;
	}

	public void setPositiveEvent(View.OnClickListener positiveEvent) {
		this.positiveEvent = positiveEvent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_x);
		((TextView) findViewById(R.id.dialog_x_title)).setText(title);
		((TextView) findViewById(R.id.dialog_x_content)).setText(content);
		((ImageView) findViewById(R.id.dialog_x_img)).setImageResource(tipImgId);
		Button btnNegative = (Button) findViewById(R.id.btn_dialog_negative);
		Button btnPositive = (Button) findViewById(R.id.btn_dialog_positive);
		// Hidden buttons still receive their listeners, and a null listener leaves a button with
		// no action.
		btnNegative.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
		btnPositive.setVisibility(showPositiveBtn ? View.VISIBLE : View.GONE);
		btnNegative.setOnClickListener(negativeEvent);
		btnPositive.setOnClickListener(positiveEvent);
	}
}
