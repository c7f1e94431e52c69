/*
 * Restores the owning listener's activity window to full opacity, undoing the zero alpha that
 * showKeyboard sets.
 */
package cn.org.bjca.signet.coss.component.core.utils;

class AlphaRestoreRunnable implements Runnable {
    final PopupDismissListener owner;

    AlphaRestoreRunnable(PopupDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupHelper.setWindowAlpha(owner.context, 1f);
    }
}
