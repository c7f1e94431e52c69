/*
 * Holds one collected vital-sign value with its context: inpatient, department, ward and bed, the
 * item's id, code and name, the measured content, and fields for creator and creation time.
 * collectId, collectGroupId and retestId are boxed Long and start null. planType, itemId and the
 * flag fields are primitive int and start at 0. Dates and the item content are plain strings, so
 * no format is checked here.
 */
package com.dorravan.mpt.temper.model;

public class VitalSignData {
	private String collectDate;//执行时间
	private String inpatientId;
	private String isTemperatureItem;
	private Long collectId;
	private Long collectGroupId;
	private int planType;
	/**
	 * itemId is an int, so an unset record reads 0 rather than null, and that cannot be told apart
	 * from a real id of 0.
	 */
	private int itemId;
	private String part;
	private String departmentId;
	private String wardId;
	private String bedNum;
	/**
	 * itemContent is a String even for numeric readings. A value like "37.5" is stored as text, so
	 * any range check needs parsing elsewhere.
	 */
	private String itemContent;
	/**
	 * isRetest, isEnable and abnomalType are given an explicit 0, which is also Java's default for
	 * int, so a new record reads 0 for each whether or not it is set.
	 */
	private int isRetest=0;
	/**
	 * retestId is a Long that stays null unless set, independent of isRetest; setting isRetest to
	 * 1 does not fill it.
	 */
	private Long retestId;
	private String createtime;
	private String creator;
	private int isEnable =0;
	private int abnomalType = 0;
	private String remark;
	private String sjly;//数据来源
	private String itemCode;//项目的编号
	private String itemName;//项目的名称

	public Long getCollectId() {
		return collectId;
	}
	public void setCollectId(Long collectId) {
		this.collectId = collectId;
	}
	public Long getCollectGroupId() {
		return collectGroupId;
	}
	public void setCollectGroupId(Long collectGroupId) {
		this.collectGroupId = collectGroupId;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getPlanType() {
		return planType;
	}
	public void setPlanType(int planType) {
		this.planType = planType;
	}
	public String getCollectDate() {
		return collectDate;
	}
	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}
	public String getInpatientId() {
		return inpatientId;
	}
	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getWardId() {
		return wardId;
	}
	public void setWardId(String wardId) {
		this.wardId = wardId;
	}
	public String getBedNum() {
		return bedNum;
	}
	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}
	public String getItemContent() {
		return itemContent;
	}
	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public int getIsRetest() {
		return isRetest;
	}

	public void setIsRetest(int isRetest) {
		this.isRetest = isRetest;
	}

	public Long getRetestId() {
		return retestId;
	}

	public void setRetestId(Long retestId) {
		this.retestId = retestId;
	}

	public String getIsTemperatureItem() {
		return isTemperatureItem;
	}
	public void setIsTemperatureItem(String isTemperatureItem) {
		this.isTemperatureItem = isTemperatureItem;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}

	public int getAbnomalType() {
		return abnomalType;
	}

	public void setAbnomalType(int abnomalType) {
		this.abnomalType = abnomalType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSjly() {
		return sjly;
	}

	public void setSjly(String sjly) {
		this.sjly = sjly;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
