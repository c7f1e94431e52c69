/*
 * Holds one template row picked in the nursing document template configuration popup: the template
 * identity and print template number, its sort order, and string flags for availability, user role
 * and print inclusion. Every value is a String passed through plain getters and setters with no
 * checks. toString returns the template name, so anything that renders the object by toString
 * shows that name.
 */
package com.dorravan.mpt.nurse.doc.model;

/**
 * 护理文档模板配置弹出的模板对象
 */
public class ModuleItemConfigModel {
	
	
	private String moduleItemConfigSN; // 护理模板配置明细SN
	private String moduleConfigSN;	//护理模板配置SN
	private String tplID; //模板ID
	private String tplName;//模板名称
	private String printTemplateNo; //打印模板编号
	/**
	 * Sort order is text, so compared as strings "10" comes before "9"; parse it before ordering
	 * numerically.
	 */
	private String ordinal; //排序号
	//可用标识（0：不可用 1：可用）
	private String available;
	//使用者身份（0：护士 1：测试人员）
	private String userIdentity;
	//打印标识（0-不包含在打印列表1-包含在打印列表)
	private String printFlag;
	public String getModuleItemConfigSN() {
		return moduleItemConfigSN;
	}
	public void setModuleItemConfigSN(String moduleItemConfigSN) {
		this.moduleItemConfigSN = moduleItemConfigSN;
	}
	public String getModuleConfigSN() {
		return moduleConfigSN;
	}
	public void setModuleConfigSN(String moduleConfigSN) {
		this.moduleConfigSN = moduleConfigSN;
	}
	public String getTplID() {
		return tplID;
	}
	public void setTplID(String tplID) {
		this.tplID = tplID;
	}
	
	public String getTplName() {
		return tplName;
	}
	public void setTplName(String tplName) {
		this.tplName = tplName;
	}
	public String getPrintTemplateNo() {
		return printTemplateNo;
	}
	public void setPrintTemplateNo(String printTemplateNo) {
		this.printTemplateNo = printTemplateNo;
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
	public String getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}
	public String getPrintFlag() {
		return printFlag;
	}
	public void setPrintFlag(String printFlag) {
		this.printFlag = printFlag;
	}
	//默认调用toString的方法
	public String toString(){
		// Yields null when no template name has been set.
		return this.tplName;
	}
	
}
