/*
 * Custom dialog whose Builder collects a title, a message, button labels, listeners and a display
 * type. create then inflates a layout found by name through Utils.getDrawableId and fills it in.
 * The setters only store values and return the builder, so they chain in any order; the values are
 * read when create runs. A button without a label is hidden. The type string picks a plain
 * message, a left-aligned message, or an edit box that shows the message as its hint, optionally
 * as a password field.
 */
package com.renlatix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlatix.signsdk.Utils;

// 显示信息
public class DialogMes extends Dialog {

	public DialogMes(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; create passes the id found for the style named
	 * renlatix_dialog.
	 */
	public DialogMes(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Mutable builder; each create call makes a new dialog from the current fields, so one builder
	 * can produce several dialogs.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String type;
		private String positiveText;
		private String negativeText;
		/**
		 * The click wrappers built in create read these fields when a button is clicked, so a
		 * later setter call changes what an existing dialog's button does.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Ids are resolved by name at run time, so the layout needs views with ids title,
		 * positiveButton, negativeButton and message, plus editMes for the edit types.
		 */
		public DialogMes create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DialogMes dialog = new DialogMes(context, Utils.getDrawableId(context, "renlatix_dialog", "style"));
			View layout = inflater.inflate(Utils.getDrawableId(context, "renlatix_dialog_mes_layout", "layout"), null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView titleTextView = ((TextView) layout.findViewById(Utils.getDrawableId(context, "title", "id")));
			titleTextView.setText(title);
			// The system info icon is always put left of the title text.
			Drawable infoDrawable = context.getResources().getDrawable(android.R.drawable.ic_dialog_info);
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(infoDrawable, null, null, null);
			// Only a null label hides the button; an empty string still shows it. A labelled
			// button without a listener gets no click handler here.
			if (positiveText != null) {
				((Button) layout.findViewById(Utils.getDrawableId(context, "positiveButton", "id"))).setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(Utils.getDrawableId(context, "positiveButton", "id")))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener gets the dialog just created, and nothing here
									// dismisses it, so the listener must close it if needed.
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(Utils.getDrawableId(context, "positiveButton", "id")).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(Utils.getDrawableId(context, "negativeButton", "id"))).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(Utils.getDrawableId(context, "negativeButton", "id")))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(Utils.getDrawableId(context, "negativeButton", "id")).setVisibility(View.GONE);
			}
			// Types match by exact string; null or any other value falls to the last branch, which
			// shows the message with the layout's own gravity.
			if ("left".equals(this.type)) {
				((TextView) layout.findViewById(Utils.getDrawableId(context, "message", "id"))).setGravity(Gravity.LEFT);
				((TextView) layout.findViewById(Utils.getDrawableId(context, "message", "id"))).setText(message);
			} else if ("editHint".equals(this.type)) {
				// Both edit types hide the message text and show the edit field with the message
				// as its hint; nothing here reads what the user types.
				layout.findViewById(Utils.getDrawableId(context, "message", "id")).setVisibility(View.GONE);
				((EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"))).setVisibility(View.VISIBLE);
				((EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"))).setHint(message);
			}else if ("password".equals(this.type)) {
				// password also sets a masked text input type on the edit field.
				layout.findViewById(Utils.getDrawableId(context, "message", "id")).setVisibility(View.GONE);
				((EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"))).setVisibility(View.VISIBLE);
				((EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"))).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
				((EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"))).setHint(message);
			} else {
				((TextView) layout.findViewById(Utils.getDrawableId(context, "message", "id"))).setText(message);
			}
			// The filled layout becomes the whole dialog content; the dialog is returned unshown.
			dialog.setContentView(layout);
			return dialog;
		}
		
		/**
		 * The resource must be plain text: getText returns a String only for unstyled text, so
		 * styled text makes this cast throw; the other int setters follow the same rule.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setNegativeButton(int negativeButton,
				OnClickListener listener) {
			this.negativeText = (String) context
					.getText(negativeButton);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * A null label hides the negative button when create runs.
		 */
		public Builder setNegativeButton(String negativeButton,
				OnClickListener listener) {
			this.negativeText = negativeButton;
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButton,
				OnClickListener listener) {
			this.positiveText = (String) context
					.getText(positiveButton);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButton,
				OnClickListener listener) {
			this.positiveText = positiveButton;
			this.positiveListener = listener;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Recognized values are left, editHint and password; anything else shows a plain message.
		 */
		public Builder setType(String type) {
			this.type = type;
			return this;
		}
	}
}
