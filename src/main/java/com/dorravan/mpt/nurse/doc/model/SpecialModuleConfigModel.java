/*
 * Carries the basic data of one module in a special record bill configuration: its own key, the
 * keys of the bill configuration and bill it belongs to, the module name, template ID, order,
 * availability and user role flags, and the last modifier. All are Strings with plain accessors
 * and no validation, so the flag values are whatever the caller stored.
 */
package com.dorravan.mpt.nurse.doc.model;

/**
 * 护理文档专科模块配置 返回的模块的基本信息
 */
public class SpecialModuleConfigModel {
	//专科记录单模块配置SN
	private String moduleConfigSN;
	
	//专科记录单配置SN
	private String specialBillConfigSN;
	
	//专科记录单SN
	private String specialBillSN; 
	
	//模块名称
	private String moduleName;
	
	//模板ID
	private String tplID;
	
	//模板顺序
	private String ordinal;
	
	//可用标识（0：不可用 1：可用）
	private String available;
	
	//使用者身份（0：护士 1：测试人员）
	private String userIdentity;
	
	//修改人
	private String modifier;

	
	public String getModuleConfigSN() {
		return moduleConfigSN;
	}


	public void setModuleConfigSN(String moduleConfigSN) {
		this.moduleConfigSN = moduleConfigSN;
	}
	


	public String getSpecialBillConfigSN() {
		return specialBillConfigSN;
	}


	public void setSpecialBillConfigSN(String specialBillConfigSN) {
		this.specialBillConfigSN = specialBillConfigSN;
	}
	


	public String getModuleName() {
		return moduleName;
	}


	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}


	public String getTplID() {
		return tplID;
	}


	public void setTplID(String tplID) {
		this.tplID = tplID;
	}


	/**
	 * Template order held as text; parse it before numeric sorting.
	 */
	public String getOrdinal() {
		return ordinal;
	}


	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}


	/**
	 * Stored as given; nothing limits it to "0" or "1", so compare with equals rather than
	 * assuming a boolean.
	 */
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


	public String getSpecialBillSN() {
		return specialBillSN;
	}


	public void setSpecialBillSN(String specialBillSN) {
		this.specialBillSN = specialBillSN;
	}


	public String getModifier() {
		return modifier;
	}


	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	

}
