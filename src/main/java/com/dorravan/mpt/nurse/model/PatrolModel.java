/*
 * Serializable value object for one patrol record of a patient: it pairs patient and ward details
 * with the patrol's flags, minute counts, times, nurse and outcome. Every field is a String except
 * the Integer status, and each has a plain getter and setter with no checks, conversion or
 * defaults, so an unset property reads as null. Minute values and dates stay as text, leaving any
 * parsing or arithmetic to the code that reads them.
 */
package com.dorravan.mpt.nurse.model;

import java.io.Serializable;

public class PatrolModel implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after compatible edits; Java compares
     * this value when deserializing and rejects a stream whose value differs.
     */
    private static final long serialVersionUID = 1L;

    //序列号
    private String patrolSN;
    //巡视编码
    private String patrolCode;
    //病房巡视 “0” 1
    private String roomFlag;
    //领药巡视 “0” 1
    private String drugFlag;
    //申请时间
    private String askMinute;
    //实际用时
    private String realMinute;
    //外出时间
    private String outMinute;
    //时间点
    private String timePoint;
    //巡视日期
    private String patrolDate;
    //病人id
    private String patientId;
    //住院ID
    private String inpatientId;
    //病人姓称
    private String patientName;
    //病人年龄
    private String patientAge;
    //护理等级
    private String nurseLevel;
    //床号
    private String bedNo;
    //所属病区id
    private String wardId;
    //所属病区名称
    private String wardName;
    //未进行巡视原因
    private String notInReason;
    //巡视内容
    private String patrolContent;
    //是否有效
    private String isValid;
    //巡视人员Id
    private String patrolNurseId;
    //巡视人员名称
    private String patrolNurseName;
    //巡视时间
    private String patrolTime;
    //备注
    private String remark;
    //计划时间
    private String planStartTime;
    /**
     * End of the planned window that starts at planStartTime; both are free text, and nothing here
     * checks that the end follows the start.
     */
    private String planEndTime;
    //病人状态
    private Integer status;
    
    public String getPatrolSN() {
        return patrolSN;
    }
    
    public void setPatrolSN(String patrolSN) {
        this.patrolSN = patrolSN;
    }
    
    public String getPatrolCode() {
        return patrolCode;
    }
    
    public void setPatrolCode(String patrolCode) {
        this.patrolCode = patrolCode;
    }
    
    /**
     * The room-patrol flag is text, so callers compare it with String.equals against the codes in
     * its field comment; null means it was never set.
     */
    public String getRoomFlag() {
        return roomFlag;
    }
    
    public void setRoomFlag(String roomFlag) {
        this.roomFlag = roomFlag;
    }
    
    /**
     * Follows the same string-flag convention as the room flag: compare it with equals, and expect
     * null when the record carried no value.
     */
    public String getDrugFlag() {
        return drugFlag;
    }
    
    public void setDrugFlag(String drugFlag) {
        this.drugFlag = drugFlag;
    }
    
    /**
     * Requested minutes are held as text; code that adds or compares minutes must parse them
     * first, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public String getAskMinute() {
        return askMinute;
    }
    
    public void setAskMinute(String askMinute) {
        this.askMinute = askMinute;
    }
    
    /**
     * Kept apart from askMinute so that requested and actual time can be compared; nothing here
     * derives one from the other.
     */
    public String getRealMinute() {
        return realMinute;
    }
    
    public void setRealMinute(String realMinute) {
        this.realMinute = realMinute;
    }
    
    public String getOutMinute() {
        return outMinute;
    }
    
    public void setOutMinute(String outMinute) {
        this.outMinute = outMinute;
    }
    
    public String getTimePoint() {
        return timePoint;
    }
    
    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }
    
    public String getPatrolDate() {
        return patrolDate;
    }
    
    public void setPatrolDate(String patrolDate) {
        this.patrolDate = patrolDate;
    }
    
    public String getPatientId() {
        return patientId;
    }
    
    /**
     * The snake_case parameter is stored straight into patientId with no trimming or validation,
     * and the same holds for the other setters written this way.
     */
    public void setPatientId(String patient_id) {
        this.patientId = patient_id;
    }
    
    public String getInpatientId() {
        return inpatientId;
    }
    
    public void setInpatientId(String inpatient_id) {
        this.inpatientId = inpatient_id;
    }
    
    public String getPatientName() {
        return patientName;
    }
    
    public void setPatientName(String patient_name) {
        this.patientName = patient_name;
    }
    
    public String getPatientAge() {
        return patientAge;
    }
    
    public void setPatientAge(String patient_age) {
        this.patientAge = patient_age;
    }
    
    public String getNurseLevel() {
        return nurseLevel;
    }
    
    public void setNurseLevel(String nurse_level) {
        this.nurseLevel = nurse_level;
    }
    
    public String getBedNo() {
        return bedNo;
    }
    
    public void setBedNo(String bed_no) {
        this.bedNo = bed_no;
    }
    
    public String getWardId() {
        return wardId;
    }
    
    public void setWardId(String ward_id) {
        this.wardId = ward_id;
    }
    
    public String getWardName() {
        return wardName;
    }
    
    public void setWardName(String ward_name) {
        this.wardName = ward_name;
    }
    
    public String getNotInReason() {
        return notInReason;
    }
    
    public void setNotInReason(String not_in_reason) {
        this.notInReason = not_in_reason;
    }
    
    public String getPatrolContent() {
        return patrolContent;
    }
    
    public void setPatrolContent(String patrol_content) {
        this.patrolContent = patrol_content;
    }
    
    public String getIsValid() {
        return isValid;
    }
    
    public void setIsValid(String is_valid) {
        this.isValid = is_valid;
    }
    
    public String getPatrolNurseId() {
        return patrolNurseId;
    }
    
    public void setPatrolNurseId(String patrol_nurse_id) {
        this.patrolNurseId = patrol_nurse_id;
    }
    
    public String getPatrolNurseName() {
        return patrolNurseName;
    }
    
    public void setPatrolNurseName(String patrol_nurse_name) {
        this.patrolNurseName = patrol_nurse_name;
    }
    
    public String getPatrolTime() {
        return patrolTime;
    }
    
    public void setPatrolTime(String patrol_time) {
        this.patrolTime = patrol_time;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getPlanStartTime() {
        return planStartTime;
    }
    
    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }
    
    public String getPlanEndTime() {
        return planEndTime;
    }
    
    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }
    
    /**
     * Returns an Integer, so an unset status comes back as null, and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }
    
    public void setStatus(Integer status) {
        this.status = status;
    }
    
}
