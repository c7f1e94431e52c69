/*
 * Checkable group of order-execution details for one patient and bed, with isChecked starting as
 * false.
 */
package com.dorravan.mpt.nurse.order.model;

import java.util.List;

/**
 * 组数据模型
 * @ClassName: Group
 */
public class Group {
	
    //患者名称
    private String patientName;
    //床号
    private String bedNum;
    //添加checkbox相关
    private Boolean isChecked = false;
    //对应详情model
    private List<OrderExeDetailGroup> orderExeDetailGroup;

    /**
     * Starts as false rather than null, so a fresh Group reads as unchecked; passing null to
     * setIsChecked brings null back, and unboxing that would throw.
     */
    public Boolean getIsChecked() {
        return isChecked;
    }
    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * Returns the stored list itself, so edits made through it change this group.
     */
    public List<OrderExeDetailGroup> getOrderExeDetailGroup() {
        return orderExeDetailGroup;
    }
    public void setOrderExeDetailGroup(
            List<OrderExeDetailGroup> orderExeDetailGroup) {
        this.orderExeDetailGroup = orderExeDetailGroup;
    }
    public String getPatientName() {
        return patientName;
    }
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
    public String getBedNum() {
        return bedNum;
    }
    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }
}
