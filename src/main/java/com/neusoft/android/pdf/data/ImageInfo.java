/*
 * Plain record of an image's key, bounds, page, scale and color strings.
 */
package com.neusoft.android.pdf.data;

import android.graphics.Rect;

public class ImageInfo
{
	public String mImageKey;
	public Rect mImageRect;
	public int mImagePage;
	public boolean mImageIsUnderText;
	public float mScale;
	public String mRgb;
	public String mRgbRange;
}
