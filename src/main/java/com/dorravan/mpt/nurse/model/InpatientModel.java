/*
 * Holds one inpatient's display and ward data: identity, bed, department and ward, nurse level,
 * doctors and responsible nurse, costs, contacts, status codes and reminder flags, plus newborn
 * fields that link to a parent's ids. Almost everything is a String set and read through
 * accessors. Logic lives only in isMyPatient, which matches the login against the responsible
 * nurse fields; clone, which makes a shallow copy; and toString, which hands the object to
 * JsonUtil. The tagMap starts as an empty HashMap and is shared by reference with callers and
 * clones.
 */
package com.dorravan.mpt.nurse.model;

import com.dorravan.mpt.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Cloneable so that Object.clone in clone() copies the object instead of throwing.
 */
public class InpatientModel implements Serializable , Cloneable{
	
	/**
	 * A fixed id keeps older serialized forms readable after fields are added, as long as this
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Patient id, separate from inpatientId below; the model keeps both and does not derive one
	 * from the other.
	 */
	private String patientId;
	private String deptId;//科室id
	private String inpatientId;//住院id
	private String inpatientCode;
	private String inpatientName; // 病人姓名
	private String nurseLevel;//护理等级代码
	private String nurseLevelName;//护理等级名称
	private String bedNum;//床位号
	private String age;
	private String sex;
	private String dateOfBirth;
	private String deptName;
	private String wardName;
	private String wardId;
	private String result;
	private String costType;//费用类型
	/**
	 * Money amounts are strings, so any arithmetic on pay, prePay or prePayBalance must parse them
	 * first; nothing here keeps the balance consistent with the payments.
	 */
	private String prePay;//预缴金
	private String pay;//现缴金
	private String prePayBalance;//预缴金余额
	private String surgeryDate;//最近手术时间
	private String inDate;//住院时间
	private String zgDoctor;//主管医生id
	private String gcDoctor;//管床医生id
	private String nurse;//责任护士工号
	private String nurseName; //责任护士姓名
	private String phone; //联系人电话
	private String address;  //联系人地址
	private String contactPerson; //联系人
	private String gcDoctorName; //管床医生名
	private String zgDoctorName; //主管医生名
	private String idNumber; //身份证号
	/**
	 * Starts as an empty map, so getTagMap returns non-null until setTagMap(null) is called; the
	 * getter hands out this same map, so callers' edits change the patient directly.
	 */
	private Map<String, String> tagMap = new HashMap<String, String>();
	
	private String illState; 
	/**
	 * 是否是我的病人，控制转科、转护理级别，是按钮使用的业务权限
	 */
	private boolean myFlag;
	//新添加的标志1有 0无
	private String isBaby;
	
	/**
	 * 1：患者手动勾选
	 **/
	private Boolean isChecked  = false;
	//病人入院时间
	private String adminssionTime;
	/**
	 * Status codes are kept as raw strings; their values are not checked here.
	 */
	private String mrStatus; // 病案状态
	private String inStatus; // 病人状态
	private String allergicName; // 过敏物质
	
	//扫描补打，图片提示（是否已归档）  0未归档  1已归档
	private String isPigeonhole;

	//字符串的形式存储病人的任务信息
	private String taskStr;
	
	//体温文档提醒：0 不需要提醒，1需要提醒   
	private String temperWarning;
	//排泄记录提醒：0 不需要提醒，1需要提醒
	private String defecateWarning;
   /*判断是否是我的病人
	*/
	public boolean isMyPatient(String loginName,String userId){
		// This local flag hides the myFlag field; the method neither reads nor updates the field,
		// so isMyFlag() can disagree with the result.
		boolean myFlag = false;
		// Both must match: the login name against nurseName and the user id against nurse.
		// Example: loginName "n1", nurseName "n1", userId "u1", nurse "u2" gives false. A null
		// loginName or userId throws NullPointerException; a null nurseName or nurse just gives
		// false.
		if(loginName.equals(nurseName)&&userId.equals(nurse)){
			myFlag = true;
		}
		return myFlag;
	}
	
	public String getAllergicName() {
		return allergicName;
	}

	public void setAllergicName(String allergicName) {
		this.allergicName = allergicName;
	}

	/**
	 * 是否入院登记扫描
	 */
	private boolean scanFlag = false;
	
	
	
	/**
	 * Boxed Boolean defaulting to false; setIsChecked(null) makes this return null, and unboxing
	 * that into a boolean throws NullPointerException.
	 */
	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getIllState() {
		return illState;
	}

	public void setIllState(String illState) {
		this.illState = illState;
	}

	public String getAdminssionTime() {
		return adminssionTime;
	}

	public void setAdminssionTime(String adminssionTime) {
		this.adminssionTime = adminssionTime;
	}

	public String getInStatus() {
		return inStatus;
	}

	public void setInStatus(String inStatus) {
		this.inStatus = inStatus;
	}

	public String getMrStatus() {
		return mrStatus;
	}

	public void setMrStatus(String mrStatus) {
		this.mrStatus = mrStatus;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getInpatientId() {
		return inpatientId;
	}

	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}
	
	public String getInpatientCode() {
		return inpatientCode;
	}

	public void setInpatientCode(String inpatientCode) {
		this.inpatientCode = inpatientCode;
	}
	
	public String getInpatientName() {
		return inpatientName;
	}

	public void setInpatientName(String inpatientName) {
		this.inpatientName = inpatientName;
	}	

	public String getNurseLevel() {
		return nurseLevel;
	}

	public String getNurseLevelName() {
		return nurseLevelName;
	}

	public void setNurseLevelName(String nurseLevelName) {
		this.nurseLevelName = nurseLevelName;
	}

	public void setNurseLevel(String nurseLevel) {
		this.nurseLevel = nurseLevel;
	}

	public String getBedNum() {
		return bedNum;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}
	

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
	

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	
	public String getDeptName() {
		return deptName;
	}
	
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public String getWardName() {
		return wardName;
	}
	
	public void setWardName(String wardName) {
		this.wardName = wardName;
	}
	
	public String getWardId() {
		return wardId;
	}

	public void setWardId(String wardId) {
		this.wardId = wardId;
	}

	public String getResult() {
		return result;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
	public String getCostType() {
		return costType;
	}
	
	public void setCostType(String costType) {
		this.costType = costType;
	}


	public String getPrePay() {
		return prePay;
	}

	public void setPrePay(String prePay) {
		this.prePay = prePay;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPrePayBalance() {
		return prePayBalance;
	}

	public void setPrePayBalance(String prePayBalance) {
		this.prePayBalance = prePayBalance;
	}

	public String getSurgeryDate() {
		return surgeryDate;
	}

	public void setSurgeryDate(String surgeryDate) {
		this.surgeryDate = surgeryDate;
	}

	public String getInDate() {
		return inDate;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	
	public String getZgDoctor() {
		return zgDoctor;
	}

	public void setZgDoctor(String zgDoctor) {
		this.zgDoctor = zgDoctor;
	}

	public String getGcDoctor() {
		return gcDoctor;
	}

	public void setGcDoctor(String gcDoctor) {
		this.gcDoctor = gcDoctor;
	}

	public String getNurse() {
		return nurse;
	}

	public void setNurse(String nurse) {
		this.nurse = nurse;
	}

	public String getNurseName() {
		return nurseName;
	}

	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor returning the fixed serialization id 1.
		return serialVersionUID;
	}

	public Map<String, String> getTagMap() {
		return tagMap;
	}

	public void setTagMap(Map<String, String> tagMap) {
		this.tagMap = tagMap;
	}

	/**
	 * bedCode is declared further down the class; it is a separate field from bedNum, and the two
	 * are not kept in sync.
	 */
	public String getBedCode() {
		return bedCode;
	}

	public void setBedCode(String bedCode) {
		this.bedCode = bedCode;
	}





	/**
	 * Set from outside; it is independent of isMyPatient, which computes its own answer on each
	 * call.
	 */
	public boolean isMyFlag() {
		return myFlag;
	}

	public void setMyFlag(boolean myFlag) {
		this.myFlag = myFlag;
	}

	public String getIsBaby() {
		return isBaby;
	}

	public void setIsBaby(String isBaby) {
		this.isBaby = isBaby;
	}
	/**
	 * 扩展床位号，用来条码信息录入
	 */
	private String bedCode;
	private String ageDesc; // 年龄描述，月或者天
	/**
	 * Primitive flags default to false, so a patient is not flagged until a caller sets them;
	 * nothing here derives isWarning from hasNotMeaurse.
	 */
	private boolean isWarning; // 是否是预警病人，该属性给新生儿添加：有生命体征未采集 or 有24小时未换尿不湿的提示
	private boolean hasNotMeaurse; // 有生命体征未采集
	private String motherIpid; // 父亲或者母亲的住院id，要和父亲或是母亲共享一些数据的时候用的是其中一个
	private String motherPid; // 父亲或者母亲的pid，要和父亲或是母亲共享一些数据的时候用的是其中一个


	/**
	 * 克隆病人对象
	 * @return 克隆出的对象，克隆失败时为null
	 */
	public InpatientModel clone() {
		// Shallow copy from Object.clone: Strings and Booleans are immutable, so sharing them has
		// no effect, but tagMap is the same map object, so putting a tag on the clone also tags
		// the original. Since the class implements Cloneable the catch is not reached, and a copy
		// rather than null comes back.
		InpatientModel o = null;
        try {
            o = (InpatientModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
	}

	public String getTaskStr() {
		return taskStr;
	}

	public void setTaskStr(String taskStr) {
		this.taskStr = taskStr;
	}

	public String getAgeDesc() {
		return ageDesc;
	}

	public void setAgeDesc(String ageDesc) {
		this.ageDesc = ageDesc;
	}

	/**
	 * The bean property is "warning" (isWarning/setWarning), not "isWarning", which matters to
	 * anything that maps properties by JavaBeans naming.
	 */
	public boolean isWarning() {
		return isWarning;
	}

	public void setWarning(boolean isWarning) {
		this.isWarning = isWarning;
	}

	public boolean isHasNotMeaurse() {
		return hasNotMeaurse;
	}

	public void setHasNotMeaurse(boolean hasNotMeaurse) {
		this.hasNotMeaurse = hasNotMeaurse;
	}

	public String getMotherIpid() {
		return motherIpid;
	}

	public void setMotherIpid(String motherIpid) {
		this.motherIpid = motherIpid;
	}

	public String getMotherPid() {
		return motherPid;
	}

	public void setMotherPid(String motherPid) {
		this.motherPid = motherPid;
	}

	public boolean isScanFlag() {
		return scanFlag;
	}

	/**
	 * Starts false, so a patient counts as not scanned until this is set.
	 */
	public void setScanFlag(boolean scanFlag) {
		this.scanFlag = scanFlag;
	}

	public String getIsPigeonhole() {
		return isPigeonhole;
	}

	public void setIsPigeonhole(String isPigeonhole) {
		this.isPigeonhole = isPigeonhole;
	}
	
	public String getTemperWarning() {
		return temperWarning;
	}

	public void setTemperWarning(String temperWarning) {
		this.temperWarning = temperWarning;
	}

	public String getDefecateWarning() {
		return defecateWarning;
	}

	public void setDefecateWarning(String defecateWarning) {
		this.defecateWarning = defecateWarning;
	}
	
	public String toString() {
		// Output is whatever JsonUtil.toJSONString produces for this object; it is not a format
		// defined here.
		return JsonUtil.toJSONString(this);
	}
}
