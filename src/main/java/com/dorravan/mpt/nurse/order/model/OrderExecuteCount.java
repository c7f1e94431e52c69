package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

/**
 * 护士病区医嘱执行汇总实体对象
 */
public class OrderExecuteCount implements Serializable {

	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable. Changing it makes
	 * them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 891355868440391667L;
	//病区ID
	private String wardCode;
	//病区名称
	private String wardName;
	//床号
	private String bedNo;
	//住院号
	private String inpatientId;
	//病人姓名
	private String inpatientName;
	//总执行数量
	private int orderExeSum;
	//输液总执行数
	private int infusionExeCount;
	//口服总执行数
	private int oralExeCount;
	//治疗总执行数
	private int cureExeCount;
	//护理总执行数
	private int nurseExeCount;
	//检验总执行数
	private int sampleExeCount;
	//输血总执行数
	private int bloodExeCount;
	//皮试总执行数
	private int skinExeCount;
	//注射总执行数
	private int singleExeCount;
	//入科总医嘱数
	private int inExeCount;
	//入科输液总执行数
	private int infusionInExeCount;
	//入科口服总执行数
	private int oralInExeCount;
	//入科治疗总执行数
	private int cureInExeCount;
	//入科护理总执行数
	private int nurseInExeCount;
	//入科检验总执行数
	private int sampleInExeCount;
	//入科备血总执行数
	private int bloodInExeCount;
	//入科皮试总执行数
	private int skinInExeCount;
	//入科注射总执行数
	private int singleInExeCount;
	//未执行总医嘱数
	private int unExeCount;
	//未执行输液总执行数
	private int infusionUnExeCount;
	//未执行口服总执行数
	private int oralUnExeCount;
	//未执行治疗总执行数
	private int cureUnExeCount;
	//未执行护理总执行数
	private int nurseUnExeCount;
	//未执行检验总执行数
	private int sampleUnExeCount;
	//未执行备血总执行数
	private int bloodUnExeCount;
	//未执行皮试总执行数
	private int skinUnExeCount;
	//未执行注射总执行数
	private int singleUnExeCount;
	public String getWardCode() {
		return wardCode;
	}
	public void setWardCode(String wardCode) {
		this.wardCode = wardCode;
	}
	public String getWardName() {
		return wardName;
	}
	public void setWardName(String wardName) {
		this.wardName = wardName;
	}
	public String getBedNo() {
		return bedNo;
	}
	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}
	public String getInpatientId() {
		// The inpatient number is text and is compared as a string, so leading zeros are
		// significant.
		return inpatientId;
	}
	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}
	public String getInpatientName() {
		return inpatientName;
	}
	public void setInpatientName(String inpatientName) {
		this.inpatientName = inpatientName;
	}
	public int getOrderExeSum() {
		// The total is stored, not computed. Nothing here keeps it equal to the sum of the
		// per-type counts: e.g. infusion 3 plus oral 2 gives 5 only if the caller also sets 5.
		return orderExeSum;
	}
	public void setOrderExeSum(int orderExeSum) {
		// Setters accept any int, including negative values. On a new instance every count starts
		// at 0, so an unset count reads as 0 rather than as missing.
		this.orderExeSum = orderExeSum;
	}
	public int getInfusionExeCount() {
		return infusionExeCount;
	}
	public void setInfusionExeCount(int infusionExeCount) {
		this.infusionExeCount = infusionExeCount;
	}
	public int getOralExeCount() {
		return oralExeCount;
	}
	public void setOralExeCount(int oralExeCount) {
		this.oralExeCount = oralExeCount;
	}
	public int getCureExeCount() {
		return cureExeCount;
	}
	public void setCureExeCount(int cureExeCount) {
		this.cureExeCount = cureExeCount;
	}
	public int getNurseExeCount() {
		return nurseExeCount;
	}
	public void setNurseExeCount(int nurseExeCount) {
		this.nurseExeCount = nurseExeCount;
	}
	public int getSampleExeCount() {
		return sampleExeCount;
	}
	public void setSampleExeCount(int sampleExeCount) {
		this.sampleExeCount = sampleExeCount;
	}
	/**
	 * @return the bloodExeCount
	 */
	public int getBloodExeCount() {
		return bloodExeCount;
	}
	/**
	 * @param bloodExeCount 要设置的bloodExeCount
	 */
	public void setBloodExeCount(int bloodExeCount) {
		// Blood, skin-test and injection counts follow the same rule as the other per-type counts.
		// Each is set on its own.
		this.bloodExeCount = bloodExeCount;
	}
	/**
	 * @return the skinExeCount
	 */
	public int getSkinExeCount() {
		return skinExeCount;
	}
	/**
	 * @param skinExeCount 要设置的skinExeCount
	 */
	public void setSkinExeCount(int skinExeCount) {
		this.skinExeCount = skinExeCount;
	}
	/**
	 * @return the singleExeCount
	 */
	public int getSingleExeCount() {
		return singleExeCount;
	}
	/**
	 * @param singleExeCount 要设置的singleExeCount
	 */
	public void setSingleExeCount(int singleExeCount) {
		this.singleExeCount = singleExeCount;
	}
	/**
	 * @return the inExeCount
	 */
	public int getInExeCount() {
		return inExeCount;
	}
	/**
	 * @param inExeCount 要设置的inExeCount
	 */
	public void setInExeCount(int inExeCount) {
		// The in-ward total is stored separately from its per-type counts and from orderExeSum. No
		// setter updates another.
		this.inExeCount = inExeCount;
	}
	/**
	 * @return the infusionInExeCount
	 */
	public int getInfusionInExeCount() {
		return infusionInExeCount;
	}
	/**
	 * @param infusionInExeCount 要设置的infusionInExeCount
	 */
	public void setInfusionInExeCount(int infusionInExeCount) {
		this.infusionInExeCount = infusionInExeCount;
	}
	/**
	 * @return the oralInExeCount
	 */
	public int getOralInExeCount() {
		return oralInExeCount;
	}
	/**
	 * @param oralInExeCount 要设置的oralInExeCount
	 */
	public void setOralInExeCount(int oralInExeCount) {
		this.oralInExeCount = oralInExeCount;
	}
	/**
	 * @return the cureInExeCount
	 */
	public int getCureInExeCount() {
		return cureInExeCount;
	}
	/**
	 * @param cureInExeCount 要设置的cureInExeCount
	 */
	public void setCureInExeCount(int cureInExeCount) {
		this.cureInExeCount = cureInExeCount;
	}
	/**
	 * @return the nurseInExeCount
	 */
	public int getNurseInExeCount() {
		return nurseInExeCount;
	}
	/**
	 * @param nurseInExeCount 要设置的nurseInExeCount
	 */
	public void setNurseInExeCount(int nurseInExeCount) {
		this.nurseInExeCount = nurseInExeCount;
	}
	/**
	 * @return the sampleInExeCount
	 */
	public int getSampleInExeCount() {
		return sampleInExeCount;
	}
	/**
	 * @param sampleInExeCount 要设置的sampleInExeCount
	 */
	public void setSampleInExeCount(int sampleInExeCount) {
		this.sampleInExeCount = sampleInExeCount;
	}
	/**
	 * @return the bloodInExeCount
	 */
	public int getBloodInExeCount() {
		return bloodInExeCount;
	}
	/**
	 * @param bloodInExeCount 要设置的bloodInExeCount
	 */
	public void setBloodInExeCount(int bloodInExeCount) {
		this.bloodInExeCount = bloodInExeCount;
	}
	/**
	 * @return the skinInExeCount
	 */
	public int getSkinInExeCount() {
		return skinInExeCount;
	}
	/**
	 * @param skinInExeCount 要设置的skinInExeCount
	 */
	public void setSkinInExeCount(int skinInExeCount) {
		this.skinInExeCount = skinInExeCount;
	}
	/**
	 * @return the singleInExeCount
	 */
	public int getSingleInExeCount() {
		return singleInExeCount;
	}
	/**
	 * @param singleInExeCount 要设置的singleInExeCount
	 */
	public void setSingleInExeCount(int singleInExeCount) {
		this.singleInExeCount = singleInExeCount;
	}
	/**
	 * @return the unExeCount
	 */
	public int getUnExeCount() {
		return unExeCount;
	}
	/**
	 * @param unExeCount 要设置的unExeCount
	 */
	public void setUnExeCount(int unExeCount) {
		// The unexecuted total is likewise stored rather than derived. The caller must keep it
		// consistent with the unexecuted per-type counts.
		this.unExeCount = unExeCount;
	}
	/**
	 * @return the infusionUnExeCount
	 */
	public int getInfusionUnExeCount() {
		return infusionUnExeCount;
	}
	/**
	 * @param infusionUnExeCount 要设置的infusionUnExeCount
	 */
	public void setInfusionUnExeCount(int infusionUnExeCount) {
		this.infusionUnExeCount = infusionUnExeCount;
	}
	/**
	 * @return the oralUnExeCount
	 */
	public int getOralUnExeCount() {
		return oralUnExeCount;
	}
	/**
	 * @param oralUnExeCount 要设置的oralUnExeCount
	 */
	public void setOralUnExeCount(int oralUnExeCount) {
		this.oralUnExeCount = oralUnExeCount;
	}
	/**
	 * @return the cureUnExeCount
	 */
	public int getCureUnExeCount() {
		return cureUnExeCount;
	}
	/**
	 * @param cureUnExeCount 要设置的cureUnExeCount
	 */
	public void setCureUnExeCount(int cureUnExeCount) {
		this.cureUnExeCount = cureUnExeCount;
	}
	/**
	 * @return the nurseUnExeCount
	 */
	public int getNurseUnExeCount() {
		return nurseUnExeCount;
	}
	/**
	 * @param nurseUnExeCount 要设置的nurseUnExeCount
	 */
	public void setNurseUnExeCount(int nurseUnExeCount) {
		this.nurseUnExeCount = nurseUnExeCount;
	}
	/**
	 * @return the sampleUnExeCount
	 */
	public int getSampleUnExeCount() {
		return sampleUnExeCount;
	}
	/**
	 * @param sampleUnExeCount 要设置的sampleUnExeCount
	 */
	public void setSampleUnExeCount(int sampleUnExeCount) {
		this.sampleUnExeCount = sampleUnExeCount;
	}
	/**
	 * @return the bloodUnExeCount
	 */
	public int getBloodUnExeCount() {
		return bloodUnExeCount;
	}
	/**
	 * @param bloodUnExeCount 要设置的bloodUnExeCount
	 */
	public void setBloodUnExeCount(int bloodUnExeCount) {
		this.bloodUnExeCount = bloodUnExeCount;
	}
	/**
	 * @return the skinUnExeCount
	 */
	public int getSkinUnExeCount() {
		return skinUnExeCount;
	}
	/**
	 * @param skinUnExeCount 要设置的skinUnExeCount
	 */
	public void setSkinUnExeCount(int skinUnExeCount) {
		this.skinUnExeCount = skinUnExeCount;
	}
	/**
	 * @return the singleUnExeCount
	 */
	public int getSingleUnExeCount() {
		return singleUnExeCount;
	}
	/**
	 * @param singleUnExeCount 要设置的singleUnExeCount
	 */
	public void setSingleUnExeCount(int singleUnExeCount) {
		this.singleUnExeCount = singleUnExeCount;
	}
}
