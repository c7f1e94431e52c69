/*
 * Value object pairing a special record bill configuration key with that bill's name, both Strings
 * set and read without checks.
 */
package com.dorravan.mpt.nurse.doc.model;

/**
 * 护理文档单据配置返回的单据值对象
 */
public class SpecialBillConfig  {
	
	/**
	 * Same field name as the bill configuration key in SpecialModuleConfigModel.
	 */
	private String specialBillConfigSN;
	
	private String specialBillName; //专科记录单名称

	public String getSpecialBillConfigSN() {
		return specialBillConfigSN;
	}

	public void setSpecialBillConfigSN(String specialBillConfigSN) {
		this.specialBillConfigSN = specialBillConfigSN;
	}

	public String getSpecialBillName() {
		return specialBillName;
	}

	public void setSpecialBillName(String specialBillName) {
		this.specialBillName = specialBillName;
	}
	
	
	


}
