/*
 * Forwards a click to the builder's positiveListener, passing the dialog and the code -1.
 */
package com.renlatix.ui;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {
   final DialogMes.Builder builder;
   final DialogMes dialog;

   DialogPositiveClickListener(DialogMes.Builder builder, DialogMes dialog) {
       this.builder = builder;
       this.dialog = dialog;
   }

   public final void onClick(View view) {
       builder.positiveListener.onClick(dialog, -1);
   }
}
