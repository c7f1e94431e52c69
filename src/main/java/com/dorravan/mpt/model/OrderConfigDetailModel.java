/*
 * Serializable row of order configuration. It holds one item with a name framed by a left and a
 * right sign, a switch type, a description, a display order and a remark, plus ordinal and
 * available values. All values are Strings with plain accessors and no conversion.
 */
package com.dorravan.mpt.model;

import java.io.Serializable;

public class OrderConfigDetailModel implements Serializable {

	/**配置项ID*/
	private String itemID;
	/**开关类型*/
	private String switchID;
	/**左符号*/
	private String leftSign;
	/**名称*/
	private String itemName;
	/**右符号*/
	private String rightSign;
	/**描述*/
	private String itemInfo;
	/**显示序号*/
	private String showOrdinal;
	/**备注*/
	private String remark;
	/**
	 * Text like showOrdinal; nothing here parses it or sorts by it.
	 */
	private String ordinal;
	/**
	 * Stored exactly as given; unlike the flag setters of Pljhgnhb, no normalisation to "1" or "0"
	 * is applied.
	 */
	private String available;

	public String getSwitchID() {
		return switchID;
	}
	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public String getItemID() {
		return itemID;
	}
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getLeftSign() {
		return leftSign;
	}
	public void setLeftSign(String leftSign) {
		this.leftSign = leftSign;
	}

	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getRightSign() {
		return rightSign;
	}
	public void setRightSign(String rightSign) {
		this.rightSign = rightSign;
	}

	public String getItemInfo() {
		return itemInfo;
	}
	public void setItemInfo(String itemInfo) {
		this.itemInfo = itemInfo;
	}

	/**
	 * A String, so sorting on it compares text: "10" sorts before "9" unless the caller parses it
	 * first.
	 */
	public String getShowOrdinal() {
		return showOrdinal;
	}
	public void setShowOrdinal(String showOrdinal) {
		this.showOrdinal = showOrdinal;
	}

	public String getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}

	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
