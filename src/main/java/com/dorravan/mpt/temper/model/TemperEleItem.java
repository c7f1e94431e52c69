/*
 * Holds the state of one vital-sign entry: the typed value and the chosen dropdown text, the
 * item's configuration and its candidate element configs, the dictionary entries to choose from
 * and the current selection, plus focus and display flags. Each field is set and read
 * independently. No setter updates any other field, so callers must keep related pairs consistent
 * themselves.
 */
package com.dorravan.mpt.temper.model;

import com.dorravan.mpt.model.SystemDict;

import java.util.List;

public class TemperEleItem {
	/**
	 * ele数组ID
	 */
	private String temperEleSN;
	/**
	 * 文本框值
	 */
	private String editValue;

	/**
	 * 下拉框选中的值
	 */
	private String editValueDesc;

	/**
	 * 体温单的配置数据
	 */
	private TemperItemConfig temperItemConfig;

	/**
	 * 体温单配置的体征项数组
	 */
	private List<TemperEleConfig> temperEleConfigList;

	/**
	 * 所有的param string 集合
	 */
	private List<SystemDict> systemDictList;

	/**
	 * itemType starts as an empty string rather than null, so a fresh item reads "" until
	 * setItemType is called.
	 */
	private String itemType = "";

	/**
	 * 是否获得焦点
	 */
	private boolean isFocus;

	/**
	 * 类型编号，默认100
	 */
	private int type = 100;

	/**
	 * 选择器的值
	 */
	private String unit;

	/**
	 * 体温单的数据对象
	 */
	private TemperatureEle TemperatureEle;

	/**
	 * 体征项单元格点击所对应的配置对象
	 */
	private List<TemperEleConfig> selectTemperEleConfigList;

	/**
	 * 选择器选中的值与类型
	 */
	private SystemDict selectedSystemDict;

	/**
	 * 纯文本配置信息
	 */
	private boolean prueText = false;

	/**
	 * temperDefValueConfigs is null until set and is stored by reference, so later changes to the
	 * passed list show through this item.
	 */
	private List<TemperDefValueConfig> temperDefValueConfigs;
	private TemperDefOptionConfig temperDefOptionConfig;
	/**
	 * defOptionConfig is a separate flag: setting temperDefOptionConfig leaves it false. The flag
	 * and the object can therefore disagree unless the caller sets both.
	 */
	private boolean defOptionConfig = false;
	/**
	 * This ordinal is independent of the ordinal inside each TemperDefValueConfig; nothing copies
	 * one to the other.
	 */
	private String ordinal;

	public String getEditValueDesc() {
		return editValueDesc;
	}

	public void setEditValueDesc(String editValueDesc) {
		this.editValueDesc = editValueDesc;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isFocus() {
		return isFocus;
	}

	/**
	 * This is/set pair exposes the isFocus field under the bean property name focus.
	 */
	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	public TemperItemConfig getTemperItemConfig() {
		return temperItemConfig;
	}

	public void setTemperItemConfig(TemperItemConfig temperItemConfig) {
		this.temperItemConfig = temperItemConfig;
	}

	public List<TemperEleConfig> getTemperEleConfigList() {
		return temperEleConfigList;
	}

	public void setTemperEleConfigList(List<TemperEleConfig> temperEleConfigList) {
		this.temperEleConfigList = temperEleConfigList;
	}

	public List<SystemDict> getSystemDictList() {
		return systemDictList;
	}

	public void setSystemDictList(List<SystemDict> systemDictList) {
		this.systemDictList = systemDictList;
	}

	public String getEditValue() {
		return editValue;
	}

	public void setEditValue(String editValue) {
		this.editValue = editValue;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public TemperatureEle getTemperatureEle() {
		return TemperatureEle;
	}

	/**
	 * The parameter shares the field's name, TemperatureEle, so the this. prefix is what makes the
	 * assignment reach the field rather than the parameter.
	 */
	public void setTemperatureEle(TemperatureEle TemperatureEle) {
		this.TemperatureEle = TemperatureEle;
	}

	public List<TemperEleConfig> getSelectTemperEleConfigList() {
		return selectTemperEleConfigList;
	}

	public void setSelectTemperEleConfigList(List<TemperEleConfig> selectTemperEleConfigList) {
		this.selectTemperEleConfigList = selectTemperEleConfigList;
	}

	public SystemDict getSelectedSystemDict() {
		return selectedSystemDict;
	}

	/**
	 * The selected entry is not checked against systemDictList, so it may be any SystemDict or
	 * null.
	 */
	public void setSelectedSystemDict(SystemDict selectedSystemDict) {
		this.selectedSystemDict = selectedSystemDict;
	}

	public boolean isPrueText() {
		return prueText;
	}

	public void setPrueText(boolean prueText) {
		this.prueText = prueText;
	}

	public List<TemperDefValueConfig> getTemperDefValueConfigs() {
		return temperDefValueConfigs;
	}

	public void setTemperDefValueConfigs(List<TemperDefValueConfig> temperDefValueConfigs) {
		this.temperDefValueConfigs = temperDefValueConfigs;
	}

	public TemperDefOptionConfig getTemperDefOptionConfig() {
		return temperDefOptionConfig;
	}

	public void setTemperDefOptionConfig(TemperDefOptionConfig temperDefOptionConfig) {
		this.temperDefOptionConfig = temperDefOptionConfig;
	}

	public boolean isDefOptionConfig() {
		return defOptionConfig;
	}

	public void setDefOptionConfig(boolean defOptionConfig) {
		this.defOptionConfig = defOptionConfig;
	}

	public String getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}

	public String getTemperEleSN() {
		return temperEleSN;
	}

	public void setTemperEleSN(String temperEleSN) {
		this.temperEleSN = temperEleSN;
	}
}
