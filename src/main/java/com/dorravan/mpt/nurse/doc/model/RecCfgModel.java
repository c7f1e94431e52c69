/*
 * Describes one record configuration entry: which template it uses (ID, name, version), the record
 * type it belongs to, its sort order, and who created and changed it and when. It also carries
 * flags that choose between a disposal item and a medical order, plus the child record type. All
 * values are kept as Strings behind paired accessors with no validation or derived state, and
 * toString returns the template name in the same way as ModuleItemConfigModel.
 */
package com.dorravan.mpt.nurse.doc.model;

public class RecCfgModel {
	private String recCfgSN;
	
	private String recCfgType;
	
	private String recCfgTypeDesc; //重症配置返回字段

	private String tplID;
	
	private String tplName;
	
	/**
	 * Order value is text; compare numerically only after parsing, since as strings "10" sorts
	 * before "9".
	 */
	private String ordinal;
	
	/**
	 * Times are kept as unparsed strings; no format is enforced here, so whoever sets them decides
	 * the layout.
	 */
	private String createTime;
	
	private String creator; 
	
	private String modifyTime;
	
	private String modifier; 
	
	private String tplVersion;
	
	private String otherDesc;
	
	private String otherCode;
	
	/** 是否需要填写 */
	private String isCheck;
	/** 多病区编号 */
	private String multiOperaFlag;
	/**
	 * 1  处置单
	 * 0  医嘱单
	 */
	private String rjssPaFlag;
	/** 处置项目编号
	 	rjss_pa_flag 为1  值为处置编号
	 	rjss_pa_flag 为0  值为  子记录单类型
	 */
	private String specialConsItemCode;
	/** 处置项目名称  */
	private String specialConsItemName;
	
	
	/** 子记录单类型 
	    rjss_pa_flag 为1  此值为0
	  护理操作单 E
	  护理记录单 N
	  交接班日志 T
	  体温单 14
	  入院记录 15
	  病历小结 16
	  会诊记录 17
	  查房记录 18
	  术前简单小结 19
	  输血记录 20
	  术后记录 21
		---------以上用于护理文档---------
		--------以下用于医疗文档---
	  入院评估 23
	  手术前病历 24
	  术后病历 25
	  一般护理评估 26(弃用)
	  二级护理评估 42
	  主页首页 TOP
	  *重症配置 12
	  联合查房 IR
	  临床医学文书TF
	  生命体征录入表MF
	  检查录入表EX
	  危重病人停止抢救及死亡记录 DR
	  病危重病人抢救记录 DG
	  *出入量汇总 IO
	 */
	private String cfgChildTypeCode;
	
	/** 子记录单类型名称 */
	private String cfgChildType; 
	
	public String getRecCfgSN() {
		return recCfgSN;
	}

	public void setRecCfgSN(String recCfgSN) {
		this.recCfgSN = recCfgSN;
	}

	public String getRecCfgType() {
		return recCfgType;
	}

	public void setRecCfgType(String recCfgType) {
		this.recCfgType = recCfgType;
	}
	
	public String getRecCfgTypeDesc() {
		return recCfgTypeDesc;
	}

	public void setRecCfgTypeDesc(String recCfgTypeDesc) {
		this.recCfgTypeDesc = recCfgTypeDesc;
	}
	
	public String getTplID() {
		return tplID;
	}

	public void setTplID(String tplID) {
		this.tplID = tplID;
	}

	public String getTplName() {
		return tplName;
	}

	public void setTplName(String tplName) {
		this.tplName = tplName;
	}

	public String getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getTplVersion() {
		return tplVersion;
	}

	public void setTplVersion(String tplVersion) {
		this.tplVersion = tplVersion;
	}
	
	public String getOtherDesc() {
		return otherDesc;
	}

	public void setOtherDesc(String otherDesc) {
		this.otherDesc = otherDesc;
	}
	
	public String getOtherCode() {
		return otherCode;
	}

	public void setOtherCode(String otherCode) {
		this.otherCode = otherCode;
	}
	
	/**
	 * Returns the required-to-fill flag exactly as set; nothing maps it to a boolean.
	 */
	public String getIsCheck() {
		return isCheck;
	}
	
	public void setIsCheck(String isCheck ) {
		this.isCheck = isCheck;
	}
	
	public String getMultiOperaFlag() {
		return multiOperaFlag;
	}
	
	public void setMultiOperaFlag(String multiOperaFlag) {
		this.multiOperaFlag = multiOperaFlag;
	}
	
	/**
	 * The flag is stored and returned as text; any value other than the documented "1" or "0" is
	 * kept without complaint, and the meaning of specialConsItemCode follows from it.
	 */
	public String getRjssPaFlag() {
		return rjssPaFlag;
	}
	
	public void setRjssPaFlag(String rjssPaFlag ) {
		this.rjssPaFlag = rjssPaFlag;
	}
	
	/**
	 * Interpret this only together with getRjssPaFlag(), since one field carries two kinds of code
	 * and no check ties them together.
	 */
	public String getSpecialConsItemCode() {
		return specialConsItemCode;
	}
	
	public void setSpecialConsItemCode(String specialConsItemCode) {
		this.specialConsItemCode = specialConsItemCode;
	}
	
	public String getSpecialConsItemName() {
		return specialConsItemName;
	}
	
	public void setSpecialConsItemName(String specialConsItemName) {
		this.specialConsItemName = specialConsItemName;
	}
	
	/**
	 * Codes mix letters and digits (for example "E", "14", "TOP"), so compare them with equals on
	 * the string and never parse them as numbers.
	 */
	public String getCfgChildTypeCode() {
		return cfgChildTypeCode;
	}
	
	public void setCfgChildTypeCode(String cfgChildTypeCode) {
		this.cfgChildTypeCode = cfgChildTypeCode;
	}
	
	/**
	 * Display name for cfgChildTypeCode; the two are set separately, so nothing keeps them
	 * consistent.
	 */
	public String getCfgChildType() {
		return cfgChildType;
	}
	
	public void setCfgChildType(String cfgChildType ) {
		this.cfgChildType = cfgChildType;
	}
	
     //默认调用toString的方法
	 public String toString(){
			// Null when tplName is unset.
			return this.tplName;
		}
	

}
