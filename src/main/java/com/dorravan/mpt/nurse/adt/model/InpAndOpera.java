/*
 * Carries one ward transfer request through its handover. It holds source and destination ward
 * codes with their descriptions, the operator who recorded the request, and a handing-over side
 * and a receiving side, each with user, time, department, ward and remarks, plus an overall
 * handover status. All thirty fields are Strings, including times and flags. Each getter/setter
 * pair stores the value unchanged, so parsing times or checking status values is left to callers.
 * The class does not implement Serializable.
 */
package com.dorravan.mpt.nurse.adt.model;

/**
 * 转入转出申请model
 */
public class InpAndOpera {

    private String ipid;//住院号
    /**
     * Held as text with no date format enforced, so comparing two times as Strings orders
     * correctly only if both use the same zero-padded, year-first format such as yyyy-MM-dd HH:mm.
     */
    private String changeTime;//预计转科时间
    /**
     * Free-form String; this class defines no allowed values for the transfer direction.
     */
    private String changeType;//转入转出类型
    private String srcCode;//转出病区码
    /**
     * Stored independently of srcCode, so changing the code does not update this description;
     * callers must keep the pair consistent.
     */
    private String srcDesc;
    private String destCode;//转入病区码
    /**
     * Relates to destCode the same way srcDesc relates to srcCode: it is set separately and never
     * derived.
     */
    private String destDesc;
    private String operator;//操作者名
    private String operatorID;//操作者id
    /**
     * operatorTime, handsTime and receiverTime are all Strings with no format checks, the same as
     * changeTime.
     */
    private String operatorTime;//操作时间
    private String handsUser;//移交人id
    private String handsUserName;//移交人名
    private String handsTime;//移交时间
    private String handsDeptCode;//移交人科室id
    private String handsDeptName;//移交人所在科室名
    private String handsWardCode;//移交人病区id
    private String handsWardName;//移交人所在病区名
    private String handsRemark;//移交人交接情况
    /**
     * The property name follows the field's spelling, handsContant, so bean-based mapping must use
     * that exact name.
     */
    private String handsContant;//移交人联系方式
    /**
     * Plain String with no set of states defined here; nothing ties it to whether the hands or
     * receiver fields are filled in.
     */
    private String handoverStatus;//移交状态
    /**
     * The receiving side mixes prefixes: receiveUser and receiveUserName use "receive" and the
     * rest use "receiver". The accessors copy each name exactly, so property names such as
     * receiveUser sit beside receiverTime.
     */
    private String receiveUser;//接收人id
    private String receiveUserName;//接收人名字
    private String receiverTime;//接收交接时间
    private String receiverDeptCode;//接收人科室id
    private String receiverDeptName;//接收人科室名字
    private String receiverWardCode;//接收人病区id
    private String receiverWardName;//接收人病区名字
    private String receiverRemark;//接收交接情况
    /**
     * Because the type is String, the getter is getIsBackRoom rather than a boolean is-getter, so
     * the JavaBeans property name is isBackRoom, not backRoom.
     */
    private String isBackRoom;// 是否回房
    private String pointOut;

    /**
     * Each accessor pair maps to its own field one-to-one with no side effects, so setting the
     * fields in any order yields the same object state.
     */
    public String getIpid() {
        return ipid;
    }

    public void setIpid(String ipid) {
        this.ipid = ipid;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }

    public String getSrcDesc() {
        return srcDesc;
    }

    public void setSrcDesc(String srcDesc) {
        this.srcDesc = srcDesc;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getDestDesc() {
        return destDesc;
    }

    public void setDestDesc(String destDesc) {
        this.destDesc = destDesc;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getHandsUser() {
        return handsUser;
    }

    public void setHandsUser(String handsUser) {
        this.handsUser = handsUser;
    }

    public String getHandsUserName() {
        return handsUserName;
    }

    public void setHandsUserName(String handsUserName) {
        this.handsUserName = handsUserName;
    }

    public String getHandsTime() {
        return handsTime;
    }

    public void setHandsTime(String handsTime) {
        this.handsTime = handsTime;
    }

    public String getHandsDeptCode() {
        return handsDeptCode;
    }

    public void setHandsDeptCode(String handsDeptCode) {
        this.handsDeptCode = handsDeptCode;
    }

    public String getHandsDeptName() {
        return handsDeptName;
    }

    public void setHandsDeptName(String handsDeptName) {
        this.handsDeptName = handsDeptName;
    }

    public String getHandsWardCode() {
        return handsWardCode;
    }

    public void setHandsWardCode(String handsWardCode) {
        this.handsWardCode = handsWardCode;
    }

    public String getHandsWardName() {
        return handsWardName;
    }

    public void setHandsWardName(String handsWardName) {
        this.handsWardName = handsWardName;
    }

    public String getHandsRemark() {
        return handsRemark;
    }

    public void setHandsRemark(String handsRemark) {
        this.handsRemark = handsRemark;
    }

    public String getHandsContant() {
        return handsContant;
    }

    public void setHandsContant(String handsContant) {
        this.handsContant = handsContant;
    }

    public String getHandoverStatus() {
        return handoverStatus;
    }

    public void setHandoverStatus(String handoverStatus) {
        this.handoverStatus = handoverStatus;
    }

    public String getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getReceiverTime() {
        return receiverTime;
    }

    public void setReceiverTime(String receiverTime) {
        this.receiverTime = receiverTime;
    }

    public String getReceiverDeptCode() {
        return receiverDeptCode;
    }

    public void setReceiverDeptCode(String receiverDeptCode) {
        this.receiverDeptCode = receiverDeptCode;
    }

    public String getReceiverDeptName() {
        return receiverDeptName;
    }

    public void setReceiverDeptName(String receiverDeptName) {
        this.receiverDeptName = receiverDeptName;
    }

    public String getReceiverWardCode() {
        return receiverWardCode;
    }

    public void setReceiverWardCode(String receiverWardCode) {
        this.receiverWardCode = receiverWardCode;
    }

    public String getReceiverWardName() {
        return receiverWardName;
    }

    public void setReceiverWardName(String receiverWardName) {
        this.receiverWardName = receiverWardName;
    }

    public String getReceiverRemark() {
        return receiverRemark;
    }

    public void setReceiverRemark(String receiverRemark) {
        this.receiverRemark = receiverRemark;
    }

    public String getIsBackRoom() {
        return isBackRoom;
    }

    public void setIsBackRoom(String isBackRoom) {
        this.isBackRoom = isBackRoom;
    }

    public String getPointOut() {
        return pointOut;
    }

    public void setPointOut(String pointOut) {
        this.pointOut = pointOut;
    }
}
