/*
 * Serializable holder for one second-signature record: patient id, order number, the confirming
 * person's id and name, the confirmation time, and an order status. All of these are plain strings
 * behind direct getters and setters.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

/**
 * 二次签名实体
 *
 */
public class SecondSignModel implements Serializable {

    /**
     * 住院id
     */
    private String     ipid;

    /**
     * 医嘱号
     */
    private String     orderSn;

    /**
     * 确认人ID
     */
    private String     affirmId;

    /**
     * 确认人Name
     */
    private String     affirmName;

    /**
     * 确认时间
     */
    private String     comfirmTime;
    
    public String getIpid() {
		return ipid;
	}

	public void setIpid(String ipid) {
		this.ipid = ipid;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getAffirmId() {
		return affirmId;
	}

	public void setAffirmId(String affirmId) {
		this.affirmId = affirmId;
	}

	public String getAffirmName() {
		return affirmName;
	}

	public void setAffirmName(String affirmName) {
		this.affirmName = affirmName;
	}

	public String getComfirmTime() {
		return comfirmTime;
	}

	public void setComfirmTime(String comfirmTime) {
		this.comfirmTime = comfirmTime;
	}
	
	/**
	 * The orderStatus field is declared after its accessors, which is legal in Java. The value is
	 * stored as text and is not checked against the codes listed in its field note.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}


	/**
     * 订单状态(0:未执行,1:拒绝,2:已确认)，-1 作废
     */
    private String orderStatus;
}
