/*
 * Holds the rules for reading an execution barcode: the split separator, whether to map after
 * splitting, the positions of the patient and execution parts, the long-number prefix and the
 * length limits. Every value is a String and nothing is parsed here, so the caller must convert
 * the numeric ones.
 */
package com.dorravan.mpt.nurse.model;

public class ExecuteBarcodeMapping {
	
	private String mappingType;//'条码映射类型'
	private String barcodeSplit;//'条码分隔符号'
	private String mappingFlag;//'分隔后是否映射'
	/**
	 * Index values are text; convert each to an int before using it as a position.
	 */
	private String mappingIndex;//'映射索引值'
	private String patientIndex;//'病人标识索引值'
	private String executeIndex;//'执行标识索引值'
	private String isNumberCode;//'条码是否为长号'
	private String preNumberCode;//'长号前缀码'
	/**
	 * Length values, the exact one here and the min and max below, are text and are not checked
	 * against each other.
	 */
	private String barcodeLen;//'条码长度
	private String minBarcodeLen;//最小的长度
	private String maxBarcodeLen;//最大的长度
	
	
	public String getMappingType() {
		return mappingType;
	}
	public void setMappingType(String mappingType) {
		this.mappingType = mappingType;
	}
	public String getBarcodeSplit() {
		return barcodeSplit;
	}
	public void setBarcodeSplit(String barcodeSplit) {
		this.barcodeSplit = barcodeSplit;
	}
	public String getMappingFlag() {
		return mappingFlag;
	}
	public void setMappingFlag(String mappingFlag) {
		this.mappingFlag = mappingFlag;
	}
	public String getMappingIndex() {
		return mappingIndex;
	}
	public void setMappingIndex(String mappingIndex) {
		this.mappingIndex = mappingIndex;
	}
	public String getPatientIndex() {
		return patientIndex;
	}
	public void setPatientIndex(String patientIndex) {
		this.patientIndex = patientIndex;
	}
	public String getExecuteIndex() {
		return executeIndex;
	}
	public void setExecuteIndex(String executeIndex) {
		this.executeIndex = executeIndex;
	}
	public String getIsNumberCode() {
		return isNumberCode;
	}
	public void setIsNumberCode(String isNumberCode) {
		this.isNumberCode = isNumberCode;
	}
	public String getPreNumberCode() {
		return preNumberCode;
	}
	public void setPreNumberCode(String preNumberCode) {
		this.preNumberCode = preNumberCode;
	}
	public String getBarcodeLen() {
		return barcodeLen;
	}
	/**
	 * Writes the same barcodeLen field as setBarcodeLen below; whichever is called last wins.
	 */
	public void setBarCodeLen(String barCodeLen) {
		this.barcodeLen = barCodeLen;
	}
	
	public String getMinBarcodeLen() {
		return minBarcodeLen;
	}
	public void setMinBarcodeLen(String minBarcodeLen) {
		this.minBarcodeLen = minBarcodeLen;
	}
	public String getMaxBarcodeLen() {
		return maxBarcodeLen;
	}
	public void setMaxBarcodeLen(String maxBarcodeLen) {
		this.maxBarcodeLen = maxBarcodeLen;
	}
	/**
	 * Pairs with getBarcodeLen as the conventional bean setter for barcodeLen.
	 */
	public void setBarcodeLen(String barcodeLen) {
		this.barcodeLen = barcodeLen;
	}
	
	
	
}
