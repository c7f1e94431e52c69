package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 内容带有丰富信息的确认对话框，内容超过400个字符时，对话框高度限制为屏幕高度的60%
 */
public class RichContentConfrimDialog extends Dialog {


	public RichContentConfrimDialog(Context context) {
		super(context);
	}

	public RichContentConfrimDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Shows first, then overrides the window height.
	 */
	public void showNewHeight(){
		super.show();
		caculateContentHeight();
	}
	
	
	public void caculateContentHeight() {
		WindowManager m = getWindow().getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels;

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams l = dialogWindow.getAttributes();
		// Always sets 60% of the screen height, with no comparison to content size; a 1280 px
		// screen gives 768 px.
		l.height = (int) (height * 0.6);
		dialogWindow.setAttributes(l);
	}

	
	public static class Builder {
		private Context context;
		private String title;
		private SpannableStringBuilder message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(SpannableStringBuilder message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			// getText returns a CharSequence. The cast to String holds only for plain, unstyled
			// string resources; the same applies to the button setters.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Builds without showing. A button with null text is hidden. With text but no listener it
		 * stays visible and has no click action.
		 */
		public RichContentConfrimDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dailog with the custom Theme
			final RichContentConfrimDialog dialog = new RichContentConfrimDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_confirm, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The dialog is passed so the listener can dismiss it; these handlers
							// never dismiss on their own.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}
			else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				// A SpannableStringBuilder keeps its styling spans in the TextView.
				TextView tvMessage = ((TextView) layout.findViewById(R.id.message));
				tvMessage.setText(this.message);
				
			}
			else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		public RichContentConfrimDialog show(){
			RichContentConfrimDialog dialog = create();
			// Only messages longer than 400 chars get the fixed 60% height; exactly 400 keeps the
			// wrapped height.
			if(message!=null && message.length()>400){
				dialog.showNewHeight();
			}else{
				dialog.show();
			}
			return dialog ;
		}
		
		/**
		 * The height choice uses this builder's message, not the content of the dialog passed in.
		 * A null dialog does nothing.
		 */
		public void show(RichContentConfrimDialog dialog) {
			if (dialog != null) {
				if(message!=null && message.length()>400){
					dialog.showNewHeight();
				}else{
					dialog.show();
				}
			}
		}

	}
}
