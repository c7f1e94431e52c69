/*
 * Holds a configuration record as plain strings with paired getters and setters, and computes or
 * checks nothing. It shares fifteen field names with ChildTemperConfig but lacks isDividePrint and
 * nodisplayItems. It adds printGridNo, printSignsNo, adaptFlag, isNewEle and printShowNo of its
 * own. Fields start null and keep whatever a setter is given, including null or empty text.
 */
package com.dorravan.mpt.temper.model;

public class TemperConfig {
	/**
	 * billConfigSN is the same field name carried by ChildTemperConfig, TemperDefOptionConfig and
	 * TemperDefValueConfig. These classes keep it as free text and do not check that the values
	 * agree.
	 */
	private String billConfigSN;
	private String billName;
	private String creator;
	private String createTime;
	private String modifier;
	private String modifyTime;
	/**
	 * measureTimes, definedItemNum and the flag-like fields are strings, so a caller that compares
	 * or counts with them has to parse them and handle null first.
	 */
	private String measureTimes;
	private String measureType;
	private String printTemplateNo;
	private String available;
	private String definedItemNum;
	private String isOptionItem;
	/**
	 * eleIds and eleNames are two separate strings, and nothing here checks that they correspond.
	 * Any pairing of an ID with a name is left to the code that fills them.
	 */
	private String eleIds;
	private String eleNames;
	/**
	 * printGridNo, printSignsNo and printShowNo sit beside printTemplateNo but are set
	 * independently, so changing one does not touch the others.
	 */
	private String printGridNo;
	private String printSignsNo;
	private String availableForMobile;
	private String adaptFlag;
	private String isNewEle;
	private String printShowNo;

	public String getBillConfigSN() {
		return billConfigSN;
	}

	public void setBillConfigSN(String billConfigSN) {
		this.billConfigSN = billConfigSN;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getMeasureTimes() {
		return measureTimes;
	}

	public void setMeasureTimes(String measureTimes) {
		this.measureTimes = measureTimes;
	}

	public String getMeasureType() {
		return measureType;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public String getPrintTemplateNo() {
		return printTemplateNo;
	}

	public void setPrintTemplateNo(String printTemplateNo) {
		this.printTemplateNo = printTemplateNo;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getDefinedItemNum() {
		return definedItemNum;
	}

	public void setDefinedItemNum(String definedItemNum) {
		this.definedItemNum = definedItemNum;
	}

	public String getIsOptionItem() {
		return isOptionItem;
	}

	public void setIsOptionItem(String isOptionItem) {
		this.isOptionItem = isOptionItem;
	}

	public String getEleIds() {
		return eleIds;
	}

	public void setEleIds(String eleIds) {
		this.eleIds = eleIds;
	}

	public String getEleNames() {
		return eleNames;
	}

	public void setEleNames(String eleNames) {
		this.eleNames = eleNames;
	}

	public String getPrintGridNo() {
		return printGridNo;
	}

	public void setPrintGridNo(String printGridNo) {
		this.printGridNo = printGridNo;
	}

	public String getPrintSignsNo() {
		return printSignsNo;
	}

	public void setPrintSignsNo(String printSignsNo) {
		this.printSignsNo = printSignsNo;
	}

	public String getAvailableForMobile() {
		return availableForMobile;
	}

	public void setAvailableForMobile(String availableForMobile) {
		this.availableForMobile = availableForMobile;
	}

	public String getAdaptFlag() {
		return adaptFlag;
	}

	public void setAdaptFlag(String adaptFlag) {
		this.adaptFlag = adaptFlag;
	}

	public String getIsNewEle() {
		return isNewEle;
	}

	public void setIsNewEle(String isNewEle) {
		this.isNewEle = isNewEle;
	}

	public String getPrintShowNo() {
		return printShowNo;
	}

	public void setPrintShowNo(String printShowNo) {
		this.printShowNo = printShowNo;
	}

}
