/*
 * Background job started by the save-sign click: it saves the signature and clears the
 * double-click flag. In fixed-show mode it also resets the cancel and default flags and drops the
 * matching sign point.
 */
package com.renlatix.signsdk;

import com.renlatix.model.SignPointClass;

final class RemoveSignPointTask implements Runnable {
   final SaveSignClickListener listener;

   RemoveSignPointTask(SaveSignClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.activity.saveSign();
      this.listener.activity.finishDoubleClick = false;
      if (this.listener.activity.fixedShow) {
         this.listener.activity.signCancelled = false;
         this.listener.activity.defaultFlag = true;
         int size = this.listener.activity.signPoints.size();

         // The loop breaks after the first match, so at most one point is removed and the index
         // shift caused by remove() never matters.
         for(int i = 0; i < size; ++i) {
            if (this.listener.activity.signKey == ((SignPointClass)this.listener.activity.signPoints.get(i)).getKeyString()) {
               this.listener.activity.signPoints.remove(i);
               break;
            }
         }
      }

   }
}
