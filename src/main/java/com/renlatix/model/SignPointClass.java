/*
 * Plain mutable bean describing where a signature goes: one x/y point with its page number, the
 * four corners of an area, and a keyString. Each value is reached only through its own getter and
 * setter, and no method reads or computes from another field, so callers are responsible for
 * filling in whatever combination they need.
 */
package com.renlatix.model;

public class SignPointClass {
	/**
	 * The int fields stay 0 until a setter runs, and no setter checks for negative values or a
	 * valid page.
	 */
	private int xPoint;
	private int yPoint;
	private int page;
	
	/**
	 * All four corners are stored separately, so setting one corner never adjusts the others, and
	 * nothing enforces that they form a rectangle.
	 */
	private int xUpperLeftPoint;		//左上角x点
	private int yUpperLeftPoint;		//左上角y点
	private int xLowerRightPoint;		//右下角x点
	private int yLowerRightPoint;		//右下角y点
	
	private int xUpperRightPoint;		//右上角x点
	private int yUpperRightPoint;		//右上角y点
	private int xLowerLeftPoint;		//左下角x点
	private int yLowerLeftPoint;		//左下角y点
	
	/**
	 * Stays null until setKeyString is called, so readers must handle null.
	 */
	private String keyString;
	
	public String getKeyString() {
		return keyString;
	}
	public int getPage() {
		return page;
	}
	public int getxLowerLeftPoint() {
		return xLowerLeftPoint;
	}
	public int getxLowerRightPoint() {
		return xLowerRightPoint;
	}
	public int getxPoint() {
		return xPoint;
	}
	public int getxUpperLeftPoint() {
		return xUpperLeftPoint;
	}
	public int getxUpperRightPoint() {
		return xUpperRightPoint;
	}
	public int getyLowerLeftPoint() {
		return yLowerLeftPoint;
	}
	public int getyLowerRightPoint() {
		return yLowerRightPoint;
	}
	public int getyPoint() {
		return yPoint;
	}
	public int getyUpperLeftPoint() {
		return yUpperLeftPoint;
	}
	public int getyUpperRightPoint() {
		return yUpperRightPoint;
	}
	public void setKeyString(String keyString) {
		this.keyString = keyString;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setxLowerLeftPoint(int xLowerLeftPoint) {
		this.xLowerLeftPoint = xLowerLeftPoint;
	}
	public void setxLowerRightPoint(int xLowerRightPoint) {
		this.xLowerRightPoint = xLowerRightPoint;
	}
	public void setxPoint(int xPoint) {
		this.xPoint = xPoint;
	}
	public void setxUpperLeftPoint(int xUpperLeftPoint) {
		this.xUpperLeftPoint = xUpperLeftPoint;
	}
	public void setxUpperRightPoint(int xUpperRightPoint) {
		this.xUpperRightPoint = xUpperRightPoint;
	}
	public void setyLowerLeftPoint(int yLowerLeftPoint) {
		this.yLowerLeftPoint = yLowerLeftPoint;
	}
	public void setyLowerRightPoint(int yLowerRightPoint) {
		this.yLowerRightPoint = yLowerRightPoint;
	}
	public void setyPoint(int yPoint) {
		this.yPoint = yPoint;
	}
	public void setyUpperLeftPoint(int yUpperLeftPoint) {
		this.yUpperLeftPoint = yUpperLeftPoint;
	}
	public void setyUpperRightPoint(int yUpperRightPoint) {
		this.yUpperRightPoint = yUpperRightPoint;
	}
}
