package com.neusoft.android.sign.painttoolbar;

/**
 * Plain holder for one pen's type, color and width. PaintTool.getPaintBean fills only type and
 * color, so width stays 0 there.
 */
public class PaintBean {

	private int paintType;
		
	/** 
	 * @return the paintType
	 */
	public int getPaintType() {
		return paintType;
	}

	
	/**
	 * @param paintType the paintType to set
	 */
	public void setPaintType(int paintType) {
		this.paintType = paintType;
	}


	private int paintColor;
	
	private int paintWidth;

	/**
	 * @return the paintColor
	 */
	public int getPaintColor() {
		return paintColor;
	}

	/**
	 * @param paintColor
	 *            the paintColor to set
	 */
	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
	}

	/**
	 * @return the paintWidth
	 */
	public int getPaintWidth() {
		return paintWidth;
	}

	/**
	 * @param paintWidth
	 *            the paintWidth to set
	 */
	public void setPaintWidth(int paintWidth) {
		this.paintWidth = paintWidth;
	}
		
	
	
}
