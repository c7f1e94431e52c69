/*
 * Supplies ILockView instances through newLockView.
 */
package com.welridor;

public interface LockViewFactory {
	public ILockView newLockView();
}
