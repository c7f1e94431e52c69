/*
 * Describes one extension parameter of a function within an app: its code and name, where its
 * value comes from, its default value, editor control type, availability, and whether it was
 * passed in or added. All fields are Strings behind plain accessors. No serialVersionUID is
 * declared, so Java derives the serialization id from the class shape, and adding or renaming a
 * field changes it.
 */
package com.dorravan.mpt.nurse.model;

import java.io.Serializable;

/**
 * 模块参数对象
 */

public class FunXParam implements Serializable{
	
	/**功能扩展参数标识SN*/
	private String paramSN;
	/**所属应用*/
	private String appCode;
	/**功能编码*/
	private String funCode;
	/**参数代码*/
	private String paramCode;
	/**参数名称*/
	private String paramName;
	/**参数来源代码*/
	private String paramSource;
	/**参数来源标识（0-界面配置,1-编码配置，2-系统参数，3-输入参数,4-条码）*/
	private String paramSourceFlag;
	/**默认值*/
	private String paramDefValue;
	/**控制类型（1-文本编辑框,2-数字编辑框,3-日期编辑框,4-复选框,5-下拉框）*/
	private String ctrlType;
	/**可用标识（0-不可用1-可用）*/
	private String available;
	/**参数类型（0-push传入的参数,1-push新增的参数）*/
	private String paramType;
	
	public String getParamSN() {
		return paramSN;
	}
	public void setParamSN(String paramSN) {
		this.paramSN = paramSN;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	public String getParamCode() {
		return paramCode;
	}
	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}
	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	public String getParamSource() {
		return paramSource;
	}
	public void setParamSource(String paramSource) {
		this.paramSource = paramSource;
	}
	/**
	 * Source flag codes 0 to 4 are kept as text; nothing here rejects other values.
	 */
	public String getParamSourceFlag() {
		return paramSourceFlag;
	}
	public void setParamSourceFlag(String paramSourceFlag) {
		this.paramSourceFlag = paramSourceFlag;
	}
	public String getParamDefValue() {
		return paramDefValue;
	}
	public void setParamDefValue(String paramDefValue) {
		this.paramDefValue = paramDefValue;
	}
	/**
	 * Control type codes 1 to 5 are strings too, stored without checks.
	 */
	public String getCtrlType() {
		return ctrlType;
	}
	public void setCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	/**
	 * Returned exactly as set; no default is given, so an unset type reads as null.
	 */
	public String getParamType() {
		return paramType;
	}
	public void setParamType(String paramType) {
		this.paramType = paramType;
	}
	
	
	

}
