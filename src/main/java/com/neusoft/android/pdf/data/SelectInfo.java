/*
 * Plain record of a selection's page, mode, mark index, mark flag and rectangle.
 */
package com.neusoft.android.pdf.data;

import android.graphics.Rect;

public class SelectInfo
{
	public int mPage;
	public int mMode;
	public int mMarkIndex;
	public boolean mIsMark;
	public Rect mRect;
}
