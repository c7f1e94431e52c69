/*
 * A thin subclass of BJCAAnySignBezierLine whose only constructor passes the context, stroke cap
 * and stroke width straight to the parent.
 */
package cn.org.bjca.anysign.android.R3.api.core;

import android.content.Context;

import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;

public class BezierLine extends BJCAAnySignBezierLine {

	public BezierLine(Context context, BJCAAnySignStrokeCap strokeCap, float strokeWidth) {
		super(context, strokeCap, strokeWidth);
	}

}
