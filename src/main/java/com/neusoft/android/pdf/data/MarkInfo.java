/*
 * Pairs a mark bitmap with its position and zoom level.
 */
package com.neusoft.android.pdf.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class MarkInfo
{
	public Bitmap mMark;
	public Rect mPosition;
	public int mZoomLevel;
}
