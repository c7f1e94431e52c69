/*
 * An ImageView subclass adding nothing beyond the context-only constructor.
 */
package com.galnoto.common.view;

import android.content.Context;
import android.widget.ImageView;

public class XImageView extends ImageView {

	public XImageView(Context context) {
		super(context);
	}

}
