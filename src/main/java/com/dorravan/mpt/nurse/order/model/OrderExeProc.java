/*
 * Holds one step of an infusion record tied to an execution record, such as who acted, when, the
 * drip speed and the procedure, and lets Android pass it between components as a Parcel.
 * writeToParcel writes its seventeen String fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. That private
 * constructor is the only one declared, so code outside the class gets instances from CREATOR
 * rather than with new.
 */
package com.dorravan.mpt.nurse.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 输液记录
 */
public class OrderExeProc implements Parcelable {
	/**
	 * Every field is a String, including the drip speed and times, so no numeric or date checks
	 * happen here, and null values survive the parcel round trip.
	 */
	private String orderExeProcId; 
	private String orderExeId; // 输液所属执行记录
	private String executorId; // 操作人代码
	private String executorName; // 操作人姓名
	private String exeDate;
	private String exeTime; // 检查到/撤销 时间
	private String dropSpeed; // 滴速
	private String dropSpeedUnit; // 滴速单位
	private String procedure; // 流程代码
	private String procedureName; // 流程名称
	private String bizState;
	private String exeRoute; // 途径
	private String derntifyType; // 鉴定方式
	private String infusionWay; // 输液方式
	private String skintestResult; // 状态
	private String execeptionCode; // 异常状态
	private String remark; // 备注

	
	public String getOrderExeProcId() {
		return orderExeProcId;
	}

	public void setOrderExeProcId(String orderExeProcId) {
		this.orderExeProcId = orderExeProcId;
	}

	public String getOrderExeId() {
		return orderExeId;
	}

	public void setOrderExeId(String orderExeId) {
		this.orderExeId = orderExeId;
	}

	public String getExecutorId() {
		return executorId;
	}

	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}

	public String getExecutorName() {
		return executorName;
	}

	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}

	public String getExeDate() {
		return exeDate;
	}

	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}

	public String getExeTime() {
		return exeTime;
	}

	public void setExeTime(String exeTime) {
		this.exeTime = exeTime;
	}

	public String getDropSpeed() {
		return dropSpeed;
	}

	public void setDropSpeed(String dropSpeed) {
		this.dropSpeed = dropSpeed;
	}

	public String getDropSpeedUnit() {
		return dropSpeedUnit;
	}

	public void setDropSpeedUnit(String dropSpeedUnit) {
		this.dropSpeedUnit = dropSpeedUnit;
	}

	public String getProcedure() {
		return procedure;
	}

	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getBizState() {
		return bizState;
	}

	public void setBizState(String bizState) {
		this.bizState = bizState;
	}

	public String getExeRoute() {
		return exeRoute;
	}

	public void setExeRoute(String exeRoute) {
		this.exeRoute = exeRoute;
	}

	public String getDerntifyType() {
		return derntifyType;
	}

	public void setDerntifyType(String derntifyType) {
		this.derntifyType = derntifyType;
	}

	public String getInfusionWay() {
		return infusionWay;
	}

	public void setInfusionWay(String infusionWay) {
		this.infusionWay = infusionWay;
	}

	public String getSkintestResult() {
		return skintestResult;
	}

	public void setSkintestResult(String skintestResult) {
		this.skintestResult = skintestResult;
	}

	public String getExeceptionCode() {
		return execeptionCode;
	}

	public void setExeceptionCode(String execeptionCode) {
		this.execeptionCode = execeptionCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the contract with the Parcel constructor. A new field must be written
		// and read at the same position, or every later field shifts into the wrong member. The
		// flags argument is not used.
		dest.writeString(orderExeProcId);
		dest.writeString(orderExeId);
		dest.writeString(executorId);
		dest.writeString(executorName);
		dest.writeString(exeDate);
		dest.writeString(exeTime);
		dest.writeString(dropSpeed);
		dest.writeString(dropSpeedUnit);
		dest.writeString(procedure);
		dest.writeString(procedureName);
		dest.writeString(bizState);
		dest.writeString(exeRoute);
		dest.writeString(derntifyType);
		dest.writeString(infusionWay);
		dest.writeString(skintestResult);
		dest.writeString(execeptionCode);
		dest.writeString(remark);
	}
	
	private OrderExeProc(Parcel in) {
		// Reads the strings back in exactly the order writeToParcel wrote them; for example,
		// dropSpeed is the seventh read because it was the seventh written.
		orderExeProcId = in.readString();
		orderExeId = in.readString();
		executorId = in.readString();
		executorName = in.readString();
		exeDate = in.readString();
		exeTime = in.readString();
		dropSpeed = in.readString();
		dropSpeedUnit = in.readString();
		procedure = in.readString();
		procedureName = in.readString();
		bizState = in.readString();
		exeRoute = in.readString();
		derntifyType = in.readString();
		infusionWay = in.readString();
		skintestResult = in.readString();
		execeptionCode = in.readString();
		remark = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances, so it must
	 * keep this name and type.
	 */
	public static final Parcelable.Creator<OrderExeProc> CREATOR = new Parcelable.Creator<OrderExeProc>() {
		@Override
		public OrderExeProc createFromParcel(Parcel source) {
			return new OrderExeProc(source);
		}

		@Override
		public OrderExeProc[] newArray(int size) {
			// Returns an array of the requested size with every slot null, for the framework to
			// fill.
			return new OrderExeProc[size];
		}
	};

}
