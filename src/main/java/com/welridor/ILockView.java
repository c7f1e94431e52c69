/*
 * Contract for a lock view: it supplies its View and reacts to each touch state that the int
 * constants name.
 */
package com.welridor;

import android.view.View;

public interface ILockView {
	int NO_FINGER = 0;
	int FINGER_TOUCH = 1;
	int FINGER_UP_MATCHED = 2;
	int FINGER_UP_UN_MATCHED = 3;
	
	View getView();
	void onNoFinger();
	void onFingerTouch();
	void onFingerUpMatched();
	void onFingerUpUnmatched();
}
