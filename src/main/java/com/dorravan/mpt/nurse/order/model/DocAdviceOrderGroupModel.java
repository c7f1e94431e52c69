/*
 * Serializable group of DocAdviceListGroupModel rows, with one route name and one effect text for
 * the whole group.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DocAdviceOrderGroupModel implements Serializable {

	private static final long serialVersionUID = 1L;
	//建议
    private String orderEffect;
    // 途径
	private String routeName;
	
	private ArrayList<DocAdviceListGroupModel> list_Order;
	
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * model; it is null until set.
	 */
	public ArrayList<DocAdviceListGroupModel> getList_Order() {
		return list_Order;
	}
	public void setList_Order(ArrayList<DocAdviceListGroupModel> list_Order) {
		this.list_Order = list_Order;
	}
	
    public String getOrderEffect() {
        return orderEffect;
    }
    public void setOrderEffect(String orderEffect) {
        this.orderEffect = orderEffect;
    }

    
}
