/*
 * Serializable record of one inpatient's details: identity, ward and department, doctors and
 * nurses, cost and prepayment figures, and contact data. Every field is a String with a plain
 * getter and setter, so numbers, dates and money stay as text, and any unset field reads as null.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

public class InfusionPatientsModel implements Serializable {

    /**
     * 住院患者信息Model
     */
    private static final long serialVersionUID = 1L;
    
    //护士名称
    private String nurseName;
    //住院Id
    private String inpatientId;
    //科室名称
    private String deptName;
    //性别
    private String sex;
    //手机
    private String phone;
    //住院编码
    private String inpatientCode;
    //病区名称
    private String wardName;
    //住院日期
    private String inDate;
    //病区Id
    private String wardId;
    //护理等级
    private String nurseLevel;
    //患者名称
    private String inpatientName;
    //住院预交金
    private String prePay;
    //贵重药医生
    private String gcDoctor;
    //费用类别
    private String costType;
    //责任医生
    private String zgDoctor;
    //责任护士
    private String nurse;
    //地址
    private String address;
    //年龄
    private String age;
    //填报费用
    private String pay;
    //预交金余额
    private String prePayBalance;
    //床号
    private String bedNum;
    //科室ID
    private String deptId;
    //联系人
    private String contactPerson;
    //贵重药医生姓名
    private String gcDoctorName;
    //责任医生名称
    private String zgDoctorName;
    
    public String getNurseName() {
        return nurseName;
    }
    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }
    
    /**
     * Kept apart from inpatientCode below; the two are set independently, and nothing here keeps
     * them in step.
     */
    public String getInpatientId() {
        return inpatientId;
    }
    public void setInpatientId(String inpatientId) {
        this.inpatientId = inpatientId;
    }
    public String getDeptName() {
        return deptName;
    }
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getInpatientCode() {
        return inpatientCode;
    }
    public void setInpatientCode(String inpatientCode) {
        this.inpatientCode = inpatientCode;
    }
    public String getWardName() {
        return wardName;
    }
    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
    /**
     * The admission date is text with no format enforced here; parse it before comparing or
     * ordering dates.
     */
    public String getInDate() {
        return inDate;
    }
    public void setInDate(String inDate) {
        this.inDate = inDate;
    }
    public String getWardId() {
        return wardId;
    }
    public void setWardId(String wardId) {
        this.wardId = wardId;
    }
    public String getNurseLevel() {
        return nurseLevel;
    }
    public void setNurseLevel(String nurseLevel) {
        this.nurseLevel = nurseLevel;
    }
    public String getInpatientName() {
        return inpatientName;
    }
    public void setInpatientName(String inpatientName) {
        this.inpatientName = inpatientName;
    }
    /**
     * Prepayment is text, so sums or comparisons need a parse to a decimal type first; nothing
     * here derives prePayBalance from prePay and pay.
     */
    public String getPrePay() {
        return prePay;
    }
    public void setPrePay(String prePay) {
        this.prePay = prePay;
    }
    /**
     * Holds the gcDoctor value, while gcDoctorName holds the display name; set both when changing
     * the doctor, since neither setter updates the other.
     */
    public String getGcDoctor() {
        return gcDoctor;
    }
    public void setGcDoctor(String gcDoctor) {
        this.gcDoctor = gcDoctor;
    }
    public String getCostType() {
        return costType;
    }
    public void setCostType(String costType) {
        this.costType = costType;
    }
    /**
     * Same split as gcDoctor: zgDoctorName is a separate field and is not filled from this one.
     */
    public String getZgDoctor() {
        return zgDoctor;
    }
    public void setZgDoctor(String zgDoctor) {
        this.zgDoctor = zgDoctor;
    }
    /**
     * Separate from nurseName at the top of the class; each has its own setter, and neither is
     * copied into the other.
     */
    public String getNurse() {
        return nurse;
    }
    public void setNurse(String nurse) {
        this.nurse = nurse;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * Age is text; parse it before any numeric comparison, and expect null when it is unset.
     */
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getPay() {
        return pay;
    }
    public void setPay(String pay) {
        this.pay = pay;
    }
    /**
     * The balance is stored as given, not computed, and it is not recomputed when prePay or pay
     * change.
     */
    public String getPrePayBalance() {
        return prePayBalance;
    }
    public void setPrePayBalance(String prePayBalance) {
        this.prePayBalance = prePayBalance;
    }
    /**
     * The bed number is text, so sorting by it is lexical: bed "10" sorts before bed "9" unless
     * the values are parsed.
     */
    public String getBedNum() {
        return bedNum;
    }
    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }
    public String getDeptId() {
        return deptId;
    }
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
    public String getContactPerson() {
        return contactPerson;
    }
    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }
    public String getGcDoctorName() {
        return gcDoctorName;
    }
    public void setGcDoctorName(String gcDoctorName) {
        this.gcDoctorName = gcDoctorName;
    }
    public String getZgDoctorName() {
        return zgDoctorName;
    }
    public void setZgDoctorName(String zgDoctorName) {
        this.zgDoctorName = zgDoctorName;
    }

}
