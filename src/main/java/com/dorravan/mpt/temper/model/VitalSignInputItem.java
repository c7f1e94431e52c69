/*
 * Describes one vital-sign input item: its id and name, display and new-line flags for pad and PC
 * layouts, a sequence string, a tag id, and the list of VitalSignControl objects that belong to
 * it. No method derives or checks any value.
 */
package com.dorravan.mpt.temper.model;

import java.util.ArrayList;

public class VitalSignInputItem {
	private int inputItemId;
	private String inputItemName;
	/**
	 * The four layout flags are int and start at 0. Their is-prefixed getters return int, so
	 * callers test them by comparing numbers.
	 */
	private int isDisplayPad;
	private int isDisplayPc;
	private int isNewLinePad;
	private int isNewLinePc;
	private String seq;
	private int tagId;
	/**
	 * list_VitalSignControl is null until set, and the setter stores the passed list by reference
	 * without copying it.
	 */
	private ArrayList<VitalSignControl> list_VitalSignControl;
	
	public VitalSignInputItem(){
		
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

	public int isDisplayPad() {
		return isDisplayPad;
	}
	public void setDisplayPad(int isDisplayPad) {
		this.isDisplayPad = isDisplayPad;
	}
	public int isDisplayPc() {
		return isDisplayPc;
	}
	public void setDisplayPc(int isDisplayPc) {
		this.isDisplayPc = isDisplayPc;
	}
	public int isNewLinePad() {
		return isNewLinePad;
	}
	public void setNewLinePad(int isNewLinePad) {
		this.isNewLinePad = isNewLinePad;
	}
	public int isNewLinePc() {
		return isNewLinePc;
	}
	public void setNewLinePc(int isNewLinePc) {
		this.isNewLinePc = isNewLinePc;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public ArrayList<VitalSignControl> getList_VitalSignControl() {
		return list_VitalSignControl;
	}
	public void setList_VitalSignControl(
			ArrayList<VitalSignControl> list_VitalSignControl) {
		this.list_VitalSignControl = list_VitalSignControl;
	}
	
}
