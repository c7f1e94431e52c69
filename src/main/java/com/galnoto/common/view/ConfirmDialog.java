/*
 * A Builder gathers a title, a message, and two button texts with their listeners; create inflates
 * dialog_confirm into a new ConfirmDialog with the Dialog style and applies them. Each create call
 * builds a fresh dialog from the builder's current values, so one builder can produce several
 * dialogs. Listeners receive the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and nothing here
 * dismisses the dialog on a click, so a listener must do that itself.
 */
package com.galnoto.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 确认对话框：标题、文字内容、确认与取消按钮
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * A button with null text is hidden.
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the click wrappers below can pass this same dialog to the
			// listeners.
			final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_confirm, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				// A button with text but no listener stays visible, and clicking it does nothing.
				if (positiveButtonClickListener != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				// As with the positive button, text alone shows the button, and only a listener
				// makes a click act.
				if (negativeButtonClickListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Creates and shows in one step, and the returned dialog is already visible.
		 */
		public ConfirmDialog show() {
			ConfirmDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Shows a dialog made earlier by create, and ignores null.
		 */
		public void show(ConfirmDialog dialog) {
			if (dialog != null) {
				dialog.show();
			}
		}
	}
}
