/*
 * Describes one input control for a vital-sign item: its id and type, its content, the owning
 * input item, numeric flags, three pairs of lower and upper limits, an option list, a keyboard
 * type and a reference to the Android View that edits it. The limits are boxed Float and start
 * null, so a missing bound reads as null rather than zero. No method compares a value against any
 * limit; the class is a plain holder.
 */
package com.dorravan.mpt.temper.model;

import android.view.View;

import java.util.ArrayList;

public class VitalSignControl  {
	private Long controlId;
	private Integer controlType;
	private String content;
	private int inputItemId;
	private String inputItemName;
	/**
	 * isNumber starts at 0 but is a boxed Integer, so setNumber(null) is accepted. A caller that
	 * later unboxes isNumber() would then get a NullPointerException.
	 */
	private Integer isNumber=0;
	private Integer isOtherinput;
	/**
	 * lowerLimit/upperLimit, errowLowerLimit/errowUpperLimit and
	 * monitorLowerLimit/monitorUpperLimit are set independently. Nothing checks that a lower bound
	 * is below its upper bound; for example, a lower bound of 42.0 with an upper bound of 35.0 is
	 * stored as given.
	 */
	private Float lowerLimit;
	private Float upperLimit;
	private Float errowLowerLimit;
	private Float errowUpperLimit;
	private VitalSignItem vitalSignItem;
	
	private Float monitorLowerLimit;
	private Float monitorUpperLimit;
	
	private String seq;
	private String tsbz;
	private Integer controlLength;
	
	private ArrayList<VitalSignControlOption> list_VitalSignControlOption;
	/**
	 * EditView is protected and holds the View itself, so this object keeps that View reachable
	 * for as long as the object is reachable.
	 */
	protected  View EditView;
	//控件所属项目
	private String part;

	private Integer keyboardType;


	public VitalSignControl(){
		
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getControlId() {
		return controlId;
	}

	public void setControlId(Long controlId) {
		this.controlId = controlId;
	}

	public Integer getControlLength() {
		return controlLength;
	}

	public void setControlLength(Integer controlLength) {
		this.controlLength = controlLength;
	}

	public Integer getControlType() {
		return controlType;
	}

	public void setControlType(Integer controlType) {
		this.controlType = controlType;
	}

	public int getInputItemId() {
		return inputItemId;
	}

	public void setInputItemId(int inputItemId) {
		this.inputItemId = inputItemId;
	}

	public String getInputItemName() {
		return inputItemName;
	}

	public void setInputItemName(String inputItemName) {
		this.inputItemName = inputItemName;
	}

	/**
	 * This is-prefixed accessor returns Integer, not boolean, so callers must compare its value
	 * rather than use it directly as a condition.
	 */
	public Integer isNumber() {
		return isNumber;
	}

	public void setNumber(Integer isNumber) {
		this.isNumber = isNumber;
	}

	public Integer isOtherinput() {
		return isOtherinput;
	}

	public void setOtherinput(Integer isOtherinput) {
		this.isOtherinput = isOtherinput;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getTsbz() {
		return tsbz;
	}

	public void setTsbz(String tsbz) {
		this.tsbz = tsbz;
	}

	public VitalSignItem getVitalSignItem() {
		return vitalSignItem;
	}

	public void setVitalSignItem(VitalSignItem vitalSignItem) {
		this.vitalSignItem = vitalSignItem;
	}

    
    
    public ArrayList<VitalSignControlOption> getList_VitalSignControlOption() {
		return list_VitalSignControlOption;
	}

	public void setList_VitalSignControlOption(
			ArrayList<VitalSignControlOption> list_VitalSignControlOption) {
		this.list_VitalSignControlOption = list_VitalSignControlOption;
	}

	/**
	 * getIsOtherinput/setIsOtherinput read and write the same isOtherinput field as
	 * isOtherinput()/setOtherinput, so each pair sees the other's changes.
	 */
	public Integer getIsOtherinput() {
		return isOtherinput;
	}

	public void setIsOtherinput(Integer isOtherinput) {
		this.isOtherinput = isOtherinput;
	}

	public Float getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(Float lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public Float getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(Float upperLimit) {
		this.upperLimit = upperLimit;
	}

	public Float getMonitorLowerLimit() {
		return monitorLowerLimit;
	}

	public void setMonitorLowerLimit(Float monitorLowerLimit) {
		this.monitorLowerLimit = monitorLowerLimit;
	}

	public Float getMonitorUpperLimit() {
		return monitorUpperLimit;
	}

	public void setMonitorUpperLimit(Float monitorUpperLimit) {
		this.monitorUpperLimit = monitorUpperLimit;
	}

	public Float getErrowLowerLimit() {
		return errowLowerLimit;
	}

	public void setErrowLowerLimit(Float errowLowerLimit) {
		this.errowLowerLimit = errowLowerLimit;
	}

	public Float getErrowUpperLimit() {
		return errowUpperLimit;
	}

	public void setErrowUpperLimit(Float errowUpperLimit) {
		this.errowUpperLimit = errowUpperLimit;
	}

	public View getEditView() {
		return EditView;
	}

	public void setEditView(View editView) {
		EditView = editView;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public Integer getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(Integer keyboardType) {
		this.keyboardType = keyboardType;
	}

}
