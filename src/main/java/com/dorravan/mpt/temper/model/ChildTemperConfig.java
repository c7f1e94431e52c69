/*
 * Holds one configuration record as plain strings, with a getter and setter per field and no logic
 * between them. Fifteen of its seventeen fields carry the same names as fields of TemperConfig,
 * and it adds isDividePrint and nodisplayItems. Neither class extends the other, so moving data
 * between them means copying each field by hand. Every field starts null, and each setter stores
 * its argument as given, so null, empty or malformed text passes through unchecked.
 */
package com.dorravan.mpt.temper.model;

public class ChildTemperConfig {
	/**
	 * billConfigSN has the same name as the key held by TemperConfig and by the two TemperDef
	 * classes; nothing here ties their values together.
	 */
	private String billConfigSN;
	private String billName;
	private String creator;
	private String createTime;
	private String modifier;
	private String modifyTime;
	/**
	 * Counts and flags such as measureTimes, definedItemNum and available are kept as String. A
	 * caller that needs a number or a yes/no value must parse the text itself and decide what to
	 * do with null or non-numeric input.
	 */
	private String measureTimes;
	private String measureType;
	private String printTemplateNo;
	private String available;
	private String definedItemNum;
	private String isOptionItem;
	private String eleIds;
	private String eleNames;
	/**
	 * availableForMobile is one of the fields shared with TemperConfig; isDividePrint and
	 * nodisplayItems, which follow it, are not in TemperConfig.
	 */
	private String availableForMobile;
	private String isDividePrint;
	private String nodisplayItems;

	public String getAvailable() {
		return available;
	}

	public String getAvailableForMobile() {
		return availableForMobile;
	}

	public String getBillConfigSN() {
		return billConfigSN;
	}

	public String getBillName() {
		return billName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getDefinedItemNum() {
		return definedItemNum;
	}

	public String getEleIds() {
		return eleIds;
	}

	public String getEleNames() {
		return eleNames;
	}

	public String getIsDividePrint() {
		return isDividePrint;
	}

	public String getIsOptionItem() {
		return isOptionItem;
	}

	public String getMeasureTimes() {
		return measureTimes;
	}

	public String getMeasureType() {
		return measureType;
	}

	public String getModifier() {
		return modifier;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getNodisplayItems() {
		return nodisplayItems;
	}

	public String getPrintTemplateNo() {
		return printTemplateNo;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setAvailableForMobile(String availableForMobile) {
		this.availableForMobile = availableForMobile;
	}

	public void setBillConfigSN(String billConfigSN) {
		this.billConfigSN = billConfigSN;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDefinedItemNum(String definedItemNum) {
		this.definedItemNum = definedItemNum;
	}

	public void setEleIds(String eleIds) {
		this.eleIds = eleIds;
	}

	public void setEleNames(String eleNames) {
		this.eleNames = eleNames;
	}

	public void setIsDividePrint(String isDividePrint) {
		this.isDividePrint = isDividePrint;
	}

	public void setIsOptionItem(String isOptionItem) {
		this.isOptionItem = isOptionItem;
	}

	public void setMeasureTimes(String measureTimes) {
		this.measureTimes = measureTimes;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setNodisplayItems(String nodisplayItems) {
		this.nodisplayItems = nodisplayItems;
	}

	public void setPrintTemplateNo(String printTemplateNo) {
		this.printTemplateNo = printTemplateNo;
	}

}
