/*
 * Carries one planned execution of a patient's order on a ward, with the order's route, dose,
 * frequency, skin test state and who processed it and when, for a checking view. It holds only
 * fields with getters and setters, so no value is derived, validated or converted here, and dates
 * and times stay as the strings they were set with. Most flags are Integer codes that stay null
 * until set, while checked and listType are primitives that start as false and 0.
 */
package com.dorravan.mpt.nurse.order.model;

@SuppressWarnings("serial")
public class OrderExeDetailCheck{
    /**
     * The identifiers are boxed Longs, so an unset id reads back as null rather than 0, and
     * unboxing it into a long throws NullPointerException.
     */
    private Long inpatientId;
    private Long wardId;
    private Long orderId;
    private Long exeOrderDId;
    private String orderName;
    private String routeCode;// 医嘱执行途径
    private String routeDesc;// 医嘱执行途径描述
    private String barcode;// 条形码
    private Integer orderEffect; // 医嘱生效情况
    private String frequencyCode;// 医嘱执行频率
    private String dose;// 药品的单次剂量
    private String doseUnit;// 单次剂量的单位
    private Integer isDrug;// 是否是药品。 1是药品 ，0是非药品
    /**
     * OrderExeDetailDto keeps its editable codes as the Strings "1" and "0", while this field is
     * an Integer, so a check has to convert one side; Integer.valueOf(1).equals("1") is false.
     */
    private Integer isEditable;// 执行记录是否可编辑。1可编辑 ，0 不可编辑
    private String planExeDate;// 计划执行日期
    /**
     * Unlike the String planExeTime in OrderExeDetailGroup, this order number is an Integer, so
     * copying between the two needs a parse or a toString.
     */
    private Integer planExeTime;// 计划执行次序。
    private Integer skinTestFlag;// 是否需要皮试。 0 不需要皮试，1 皮试
    /**
     * checkFlag is a nullable Integer and is independent of the boolean checked below; setting one
     * never changes the other.
     */
    private Integer checkFlag;
    private Integer skinTestResult;// 皮试结果 0 阴性，1阳性。仅在皮试时有
    private Integer orderType;// 医嘱类型。1长期 ，2临时
    private String stopOrderDate;// 停嘱日期
    /**
     * A primitive, so a new instance reads as unchecked until setChecked(true) is called.
     */
    private boolean checked;
    /**
     * Stored as an Integer, although OrderExeDetailDto.EXE_FLAG_STOP is the String "1", so a test
     * for a stopped order must compare String.valueOf(exeFlag) or parse the constant.
     */
    private Integer exeFlag;
    /**
     * processType is a String code, so compare it with "0" or "1" through equals, not ==.
     */
    private String processType; // 处理类型(0-撤销,1-执行)
    private String processUserId; // 处理人工号
    private String processUserName; // 处理人姓名
    private String processDate; // 处理时间
    private String exeDate; // 执行时间
    private String remark; // 撤销原因
    private Long itemId;
    /**
     * orderClass is an Integer, while exeClass next to it is a String, the same type as exeClass
     * in OrderExeDetailGroup.
     */
    private Integer orderClass;
    private  String exeClass;
	
	/**
	 * listType is a primitive int, so it reads 0 until set and cannot express an absent value the
	 * way the Integer codes can.
	 */
	private int listType;

    public Integer getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(Integer checkFlag) {
        this.checkFlag = checkFlag;
    }

    public Long getExeOrderDId() {
		return exeOrderDId;
	}

	public void setExeOrderDId(Long exeOrderDId) {
		this.exeOrderDId = exeOrderDId;
	}

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getInpatientId() {
        return inpatientId;
    }

    public void setInpatientId(Long inpatientId) {
        this.inpatientId = inpatientId;
    }

    public Long getWardId() {
        return wardId;
    }

    public void setWardId(Long wardId) {
        this.wardId = wardId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Integer getOrderEffect() {
        return orderEffect;
    }

    public void setOrderEffect(Integer orderEffect) {
        this.orderEffect = orderEffect;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public Integer getIsDrug() {
        return isDrug;
    }

    public void setIsDrug(Integer isDrug) {
        this.isDrug = isDrug;
    }

    public Integer getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Integer isEditable) {
        this.isEditable = isEditable;
    }

    public String getPlanExeDate() {
        return planExeDate;
    }

    public void setPlanExeDate(String planExeDate) {
        this.planExeDate = planExeDate;
    }

    public Integer getPlanExeTime() {
        return planExeTime;
    }

    public void setPlanExeTime(Integer planExeTime) {
        this.planExeTime = planExeTime;
    }

    public Integer getSkinTestFlag() {
        return skinTestFlag;
    }

    public void setSkinTestFlag(Integer skinTestFlag) {
        this.skinTestFlag = skinTestFlag;
    }

    public Integer getSkinTestResult() {
        return skinTestResult;
    }

    public void setSkinTestResult(Integer skinTestResult) {
        this.skinTestResult = skinTestResult;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getStopOrderDate() {
        return stopOrderDate;
    }

    public void setStopOrderDate(String stopOrderDate) {
        this.stopOrderDate = stopOrderDate;
    }

    public Integer getExeFlag() {
        return exeFlag;
    }

    public void setExeFlag(Integer exeFlag) {
        this.exeFlag = exeFlag;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getProcessUserId() {
        return processUserId;
    }

    public void setProcessUserId(String processUserId) {
        this.processUserId = processUserId;
    }

    public String getProcessUserName() {
        return processUserName;
    }

    public void setProcessUserName(String processUserName) {
        this.processUserName = processUserName;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public String getExeDate() {
        return exeDate;
    }

    public void setExeDate(String exeDate) {
        this.exeDate = exeDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getOrderClass() {
        return orderClass;
    }

    public void setOrderClass(Integer orderClass) {
        this.orderClass = orderClass;
    }

    public String getExeClass() {
        return exeClass;
    }

    public void setExeClass(String exeClass) {
        this.exeClass = exeClass;
    }

    public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

    /**
     * isChecked and setChecked follow the JavaBeans naming for a primitive boolean, which
     * bean-based mappers rely on to find the checked property.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
