/*
 * Dialog with a fixed layout of icon, title, message or custom content, and up to three buttons,
 * built through the nested Builder. The Builder collects texts, listeners and options. create then
 * inflates dialog_common, hides each part left unset, and wraps each listener so it receives the
 * dialog and a DialogInterface button constant. show creates the dialog and, for messages longer
 * than 400 characters, caps its height at 60% of the screen through showNewHeight. The Builder
 * also counts quick title clicks, so the title listener can be made to require a burst of taps.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * 显示重新计算高度的Dialog（默认无法显示超过屏幕大小）
	 */
	public void showNewHeight(){
		// Shows the dialog first, then overrides the height of the window that is now showing.
		super.show();
		caculateContentHeight();
	}
	
	/**
	 * Sets the window height to 60% of the display height in pixels, whatever the content's own
	 * height; for example, a 1920 px display gives 1152 px.
	 */
	public void caculateContentHeight(){
		WindowManager m = getWindow().getWindowManager(); 
		DisplayMetrics outMetrics = new DisplayMetrics(); 
		m.getDefaultDisplay().getMetrics(outMetrics); 
		int height = outMetrics.heightPixels;
		
		Window dialogWindow = this.getWindow();

		android.view.WindowManager.LayoutParams l = dialogWindow
				.getAttributes();
		l.height = (int) (height * 0.6);
		dialogWindow.setAttributes(l);
	}

	/**
	 * Builder class for creating CommonDialog.
	 */
	public static class Builder {
		private Context context;
		private String title; // 标题
		private int iconId; // 图标
		private String message; // 主要信息显示
		private String positiveButtonText;
		private String negativeButtonText;
		private String customButtonText;
		private View contentView;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private OnClickListener customButtonClickListener;
		private OnClickListener titleClickListener;
		/**
		 * When true, the title listener fires only after a burst of quick clicks counted in
		 * repeateOnclickEvent.
		 */
		private boolean repeatClickTitle;
		/**
		 * The count must be exceeded, not just reached: with 3, the fifth click of a burst fires.
		 */
		private int repeates = 3;
		/**
		 * Picks the default title text when no title is set; see getResIdByDialogType.
		 */
		private int dialogType = TYPE_TIP;
		/**
		 * Click counter and time of the last title click, kept on the Builder, so they carry over
		 * between dialogs created from the same Builder.
		 */
		private int clickCount = 0;
		private long sysTime = 0l;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the CommonDialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/* 
		 * 默认显示提示对话框
		 * TYPE_TIP 1 提示
		 * TYPE_WARNNING 2 警告 
		 * TYPE_ERROR 3 错误
		 * TYPE_EXCEPTION 4 异常
		 * TYPE_CRASH 5 崩溃
		 * 
		 * @param dialogType
		 */
		public void setDialogType(int dialogType) {
			// Like the other fields, this is read only in create, so it must be set before create
			// or show; this setter returns void, so it cannot be chained.
			this.dialogType = dialogType;
		}
		
		public Builder setIcon(int iconId){
			this.iconId = iconId ;
			return this;
		}

		/**
		 * Set the CommonDialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the CommonDialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the CommonDialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the CommonDialog content form view（仅在未设置message时生效）
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			// Ignored when a message is set, because create shows this view only when message is
			// null.
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener（正确按钮）
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener（正确按钮）
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener（错误按钮）
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener（错误按钮）
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the custom button resource and it's listener（自定义按钮函数）
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setCustomButton(String positiveButtonText,
				OnClickListener listener) {
			this.customButtonText = positiveButtonText;
			this.customButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the custom button resource and it's listener（自定义按钮函数）
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setCustomButton(int positiveButtonText,
				OnClickListener listener) {
			this.customButtonText = (String) context
					.getText(positiveButtonText);
			this.customButtonClickListener = listener;
			return this;
		}

		/**
		 * Set title onClickListener（点击标题跳转函数）
		 * 
		 * @param titleClickListener
		 */
		public void setTitleOnClickListener(OnClickListener titleClickListener) {
			// Without this listener the title gets no click handler, and the repeat settings have
			// no effect.
			this.titleClickListener = titleClickListener;
		}

		/**
		 * Set repeate click title（是否需要快速连续点击标题）
		 * 
		 * @param repeateClick
		 */
		public void setTtileRepeateClick(boolean repeateClick) {
			this.repeatClickTitle = repeateClick;
		}

		/**
		 * Set repeate click title numbers
		 * 
		 * @param repeates
		 */
		public void setTitleClickRepeates(int repeates) {
			this.repeates = repeates;
		}

		/**
		 * Maps dialogType to a title string resource; any value not listed, including TYPE_UNKONW,
		 * keeps the tip string.
		 */
		private int getResIdByDialogType() {
			int resId = R.string.s_common_dialog_tv_title_tip;
			switch (dialogType) {
			case TYPE_TIP:
				resId = R.string.s_common_dialog_tv_title_tip;
				break;
			case TYPE_WARNNING:
				resId = R.string.s_common_dialog_tv_title_warnning;
				break;
			case TYPE_ERROR:
				resId = R.string.s_common_dialog_tv_title_error;
				break;
			case TYPE_EXCEPTION:
				resId = R.string.s_common_dialog_tv_title_exception;
				break;
			case TYPE_CRASH:
				resId = R.string.s_common_dialog_tv_title_crash;
				break;
			}

			return resId;
		}

		/*
		 * 重复触发标题事件,即快速点击标题。
		 * 
		 * @return
		 */
		private boolean repeateOnclickEvent() {
			boolean isRepeateClick = false;
			// A click within 200 ms of the previous one adds to the count, and a slower one resets
			// it to 0. With repeates at 3 and sysTime starting at 0, a burst of five clicks counts
			// 0, 1, 2, 3, 4, and the fifth returns true.
			if (sysTime > System.currentTimeMillis() - 200) {
				clickCount++;
			} else {
				clickCount = 0;
			}
			sysTime = System.currentTimeMillis();

			if (clickCount > repeates) {
				isRepeateClick = true;
				// Resetting after a hit means the next burst starts over, rather than firing on
				// every further click.
				sysTime = 0;
				clickCount = 0;
			}
			return isRepeateClick;
		}

		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The click listeners below capture this final reference, so they pass the dialog
			// itself to the caller's listeners.
			final CommonDialog dialog = new CommonDialog(context, R.style.Dialog); // 传入Style
			final View layout = inflater
					.inflate(R.layout.dialog_common, null); // 加载自定义布局

			ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
			ImageView ivBlank = (ImageView) layout.findViewById(R.id.v_blank);
			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			TextView tvContentText = (TextView) layout
					.findViewById(R.id.tv_content_text);
			Button btnPositive = (Button) layout
					.findViewById(R.id.btn_positive);
			Button btnCustom = (Button) layout.findViewById(R.id.btn_custom);
			Button btnNegative = (Button) layout.findViewById(R.id.btn_negative);

			// With no icon, both views are GONE; with an icon, the blank view stays INVISIBLE,
			// which keeps its space in the layout.
			if (iconId > 0) {
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(iconId);
				ivBlank.setVisibility(View.INVISIBLE);
			} else {
				ivIcon.setVisibility(View.GONE);
				ivBlank.setVisibility(View.GONE);
			}

			// An empty title counts as unset and falls back to the text for the dialog type.
			if (title != null && !"".equals(title)) {
				tvTitle.setText(title);
			} else {
				tvTitle.setText(getResIdByDialogType());
			}
			if (titleClickListener != null) {
				tvTitle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// With repeat off, every click fires; with repeat on, only the click that
						// completes a burst does, and the which argument is 0.
						if (!repeatClickTitle || repeateOnclickEvent()) // 开启连击时，需快速连续点击标题才触发
							titleClickListener.onClick(dialog, 0);
					}
				});
			}

			// A message, even an empty one, takes precedence over contentView; the content view
			// replaces every child of ll_content and fills it.
			if (message != null) {
				tvContentText.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				LinearLayout llContent = (LinearLayout) layout
						.findViewById(R.id.ll_content);
				llContent.removeAllViews();
				llContent.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			if (positiveButtonText != null) {
				btnPositive.setText(positiveButtonText);
				// A button with text but no listener is still shown, but create attaches no click
				// handler to it; the same holds for all three buttons.
				if (positiveButtonClickListener != null) {
					btnPositive.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				btnPositive.setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				btnNegative.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					btnNegative.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				btnNegative.setVisibility(View.GONE);
			}

			if (customButtonText != null) {
				btnCustom.setText(customButtonText);
				if (customButtonClickListener != null) {
					btnCustom.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The custom button reports BUTTON_NEUTRAL to its listener.
							customButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
						}
					});
				}
			} else {
				btnCustom.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Create the CommonDialog and show it
		 * 
		 * @return Return's the CommonDialog.
		 */
		public CommonDialog show() {
			CommonDialog dialog = create();
			// Only the string message is counted, so a long contentView does not trigger the
			// height cap.
			if(message != null && message.length() > 400){//内容过长时限制高度
				dialog.showNewHeight();
			}else{
				dialog.show();
			}
			
			return dialog;
		}
	}

	/**
	 * Levels 0 to 5 behind the public TYPE_ constants that setDialogType takes.
	 */
	private static final int LEVEL_UNKOMW = 0;
	private static final int LEVEL_TIP = 1;
	private static final int LEVEL_WARNNING = 2;
	private static final int LEVEL_ERROR = 3;
	private static final int LEVEL_EXCEPTION = 4;
	private static final int LEVEL_CRASH = 5;

	// **** 标题类型 ****
	public static final int TYPE_UNKONW = LEVEL_UNKOMW;
	public static final int TYPE_TIP = LEVEL_TIP;
	public static final int TYPE_WARNNING = LEVEL_WARNNING;
	public static final int TYPE_ERROR = LEVEL_ERROR;
	public static final int TYPE_EXCEPTION = LEVEL_EXCEPTION;
	public static final int TYPE_CRASH = LEVEL_CRASH;

}
