package com.renlatix.ui;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {
   final DialogMes.Builder builder;
   final DialogMes dialog;

   DialogPositiveClickListener(DialogMes.Builder paramBuilder, DialogMes paramDialog) {
       builder = paramBuilder;
       dialog = paramDialog;
   }

   public final void onClick(View paramView) {
       // -1 is the value of DialogInterface.BUTTON_POSITIVE.
       builder.positiveListener.onClick(dialog, -1);
   }
}
