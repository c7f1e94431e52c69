/*
 * An ImageSpan built from a bitmap that carries a public integer tag for callers to set and read.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class BJCAAnySignTaggedImageSpan extends ImageSpan{
	/**
	 * 标签
	 */
	public int tag;

	public BJCAAnySignTaggedImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

}
