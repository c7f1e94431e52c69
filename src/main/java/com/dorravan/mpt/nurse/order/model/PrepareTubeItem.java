/*
 * Mutable holder that pairs one Inpatient with a list of OrderExeDetailGroup entries. The
 * accessors store and return the given references directly, without copying them or checking for
 * null.
 */
package com.dorravan.mpt.nurse.order.model;

import com.dorravan.mpt.nurse.adt.model.Inpatient;

import java.util.List;

/**
 * 备管管理页面子项实体
 * 
 */
public class PrepareTubeItem {
	
	/**患者信息*/
	private Inpatient inpatient;
	
	/**执行单明细分组列表*/
	private List<OrderExeDetailGroup> orderExeDetailGroupList;

	public Inpatient getInpatient() {
		return inpatient;
	}

	public void setInpatient(Inpatient inpatient) {
		this.inpatient = inpatient;
	}

	public List<OrderExeDetailGroup> getOrderExeDetailGroupList() {
		return orderExeDetailGroupList;
	}

	/**
	 * Keeps the caller's list object itself, so later edits to that list show through
	 * getOrderExeDetailGroupList.
	 */
	public void setOrderExeDetailGroupList(
			List<OrderExeDetailGroup> orderExeDetailGroupList) {
		this.orderExeDetailGroupList = orderExeDetailGroupList;
	}

}
