/*
 * Immutable key for one rendered tile. equals and hashCode cover all seven fields, including
 * rotation, which has no getter, so tiles that differ in any field are distinct keys.
 */
package com.neusoft.android.pdf.data;

/**
 * One tile of a page at a zoom level: the key of the rendered bitmaps.
 */
public class PdfPage {
	private final int page;
	private final int zoom;
	private final int x;
	private final int y;
	private final int rotation;
	private final int width;
	private final int height;

	public PdfPage(int page, int zoom, int x, int y, int rotation, int width, int height) {
		this.page = page;
		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.width = width;
		this.height = height;
	}

	public int getPage() {
		return page;
	}

	public int getZoom() {
		return zoom;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfPage)) {
			return false;
		}
		PdfPage p = (PdfPage) o;
		return page == p.page && zoom == p.zoom && x == p.x && y == p.y
				&& rotation == p.rotation && width == p.width && height == p.height;
	}

	@Override
	public int hashCode() {
		// Multiply-by-31 fold where overflow wraps: page 1, zoom 2 and every other field 0 gives
		// 33, multiplied by 31 five more times.
		int h = page;
		h = h * 31 + zoom;
		h = h * 31 + x;
		h = h * 31 + y;
		h = h * 31 + rotation;
		h = h * 31 + width;
		return h * 31 + height;
	}
}
