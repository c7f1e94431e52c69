/*
 * Pairs one execution date with the OrderExeProc items under it, in a header-and-children shape;
 * the getter returns the stored list itself, not a copy.
 */
package com.dorravan.mpt.nurse.order.model;

import java.util.ArrayList;

public class MedicineBagDetailsAdapterModel {
	/**
	 * 日期
	 */
	private String exeDate;
	/**
	 * 医嘱编号Item
	 */
	private ArrayList<OrderExeProc> child_data;

	public String getExeDate() {
		return exeDate;
	}

	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}

	public ArrayList<OrderExeProc> getChild_data() {
		return child_data;
	}

	public void setChild_data(ArrayList<OrderExeProc> child_data) {
		this.child_data = child_data;
	}
}
