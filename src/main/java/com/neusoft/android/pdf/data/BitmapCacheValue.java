/*
 * Holds a bitmap together with the access time and priority given at construction.
 */
package com.neusoft.android.pdf.data;

import android.graphics.Bitmap;

public class BitmapCacheValue
{
	public Bitmap mBitmap;
	public long mMillisAccessed;
	public long mPriority;

	public BitmapCacheValue(Bitmap bitmap, long milliSecond, long priority)
	{
		mBitmap = bitmap;
		mMillisAccessed = milliSecond;
		mPriority = priority;
	}
}
