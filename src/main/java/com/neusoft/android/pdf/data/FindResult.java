package com.neusoft.android.pdf.data;

import android.graphics.Rect;

import java.util.List;

/**
 * Matches of a search on one page, built by the native renderer: the page and the rectangles
 * of the matched text.
 */
public class FindResult {
	public int page;
	public List<Rect> markers;
}
