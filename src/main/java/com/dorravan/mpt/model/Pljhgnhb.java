/*
 * Serializable node that joins a plan-function record with a planned-function record and can hold
 * child nodes of its own type, so a list of these forms a tree. Most setters store their argument
 * as given. The setters for sfyx00, sqsxs0 and qdbz00 pass it through booleanJsonToOne, so once
 * set those three fields hold only "1" or "0".
 */
package com.dorravan.mpt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 计划功能和规划功能类
 */
public class Pljhgnhb implements Serializable {

	/**
	 * Fixed explicitly so the serialised form does not depend on a default identifier computed
	 * from the class.
	 */
	private static final long serialVersionUID = 1L;

	// ====================字段名 ：计划功能（jhgnhb）
	/**
	 * uuid
	 */
	private Long tbsyh0;
	/**
	 * 计划功能编码
	 */
	private String jhgnid;
	/**
	 * 计划功能名称
	 */
	private String jhgnmc;
	/**
	 * 计划功能图标
	 */
	private String jhgnicon;
	/**
	 * 类名
	 */
	private String lm0000;
	/**
	 * 是否存在计划功能
	 */
	private String sfcdgn;

	// ====================规划功能（gnhb）
	/**
	 * uuid
	 */
	private Long gnid00;
	/**
	 * 分组码
	 */
	private String ffm000;
	/**
	 * 功能描述
	 */
	private String gnms00;
	/**
	 * 是否有效
	 */
	private String sfyx00;
	/**
	 * 模板
	 */
	private String mblj00;
	/**
	 * 客户端路径
	 */
	private String cwlj00;
	/**
	 * 系统代码
	 */
	private String xtdm00;
	/**
	 * 所属系统
	 */
	private String ssxtdm;
	/**
	 * 功能类型
	 */
	private String gnlx00;
	/**
	 * Has no comment, but its setter normalises it to "1" or "0".
	 */
	private String sqsxs0;
	/**
	 * 标题
	 */
	private String bt0000;

	/**
	 * 功能编码
	 */
	private String gnbm00;
	/**
	 * 文件名称
	 */
	private String wjmc00;
	/**
	 * Its setter stores the value unchanged.
	 */
	private String cdjb00;
	/**
	 * 前端标志，取1,0
	 */
	private String qdbz00;
	/**
	 * 创建次数
	 */
	private String crcs00;

	// ===================规划功能集合
	private List<Pljhgnhb> childPljhgnhb;

	public Long getTbsyh0() {
		return tbsyh0;
	}

	public void setTbsyh0(Long tbsyh0) {
		this.tbsyh0 = tbsyh0;
	}

	public String getJhgnicon() {
		return jhgnicon;
	}

	public void setJhgnicon(String jhgnicon) {
		this.jhgnicon = jhgnicon;
	}

	public String getSfcdgn() {
		return sfcdgn;
	}

	public void setSfcdgn(String sfcdgn) {
		this.sfcdgn = sfcdgn;
	}

	public Long getGnid00() {
		return gnid00;
	}

	public void setGnid00(Long gnid00) {
		this.gnid00 = gnid00;
	}

	public String getJhgnid() {
		return jhgnid;
	}

	public void setJhgnid(String jhgnid) {
		this.jhgnid = jhgnid;
	}

	public String getJhgnmc() {
		return jhgnmc;
	}

	public void setJhgnmc(String jhgnmc) {
		this.jhgnmc = jhgnmc;
	}

	public String getLm0000() {
		return lm0000;
	}

	public void setLm0000(String lm0000) {
		this.lm0000 = lm0000;
	}

	public String getFfm000() {
		return ffm000;
	}

	public void setFfm000(String ffm000) {
		this.ffm000 = ffm000;
	}

	public String getGnms00() {
		return gnms00;
	}

	public void setGnms00(String gnms00) {
		this.gnms00 = gnms00;
	}

	public String getSfyx00() {
		return sfyx00;
	}

	public void setSfyx00(String sfyx00) {
		// Normalised on the way in, so a null argument throws NullPointerException here instead of
		// being stored.
		this.sfyx00 = booleanJsonToOne(sfyx00);
	}

	public String getMblj00() {
		return mblj00;
	}

	public void setMblj00(String mblj00) {
		this.mblj00 = mblj00;
	}

	public String getCwlj00() {
		return cwlj00;
	}

	public void setCwlj00(String cwlj00) {
		this.cwlj00 = cwlj00;
	}

	public String getXtdm00() {
		return xtdm00;
	}

	public void setXtdm00(String xtdm00) {
		this.xtdm00 = xtdm00;
	}

	public String getSsxtdm() {
		return ssxtdm;
	}

	public void setSsxtdm(String ssxtdm) {
		this.ssxtdm = ssxtdm;
	}

	public String getGnlx00() {
		return gnlx00;
	}

	public void setGnlx00(String gnlx00) {
		this.gnlx00 = gnlx00;
	}

	public String getSqsxs0() {
		return sqsxs0;
	}

	public void setSqsxs0(String sqsxs0) {
		this.sqsxs0 = booleanJsonToOne(sqsxs0);
	}

	public String getBt0000() {
		return bt0000;
	}

	public void setBt0000(String bt0000) {
		this.bt0000 = bt0000;
	}

	public String getGnbm00() {
		return gnbm00;
	}

	public void setGnbm00(String gnbm00) {
		this.gnbm00 = gnbm00;
	}

	public String getWjmc00() {
		return wjmc00;
	}

	public void setWjmc00(String wjmc00) {
		this.wjmc00 = wjmc00;
	}

	public String getCdjb00() {
		return cdjb00;
	}

	public void setCdjb00(String cdjb00) {
		this.cdjb00 = cdjb00;
	}

	public String getQdbz00() {
		return qdbz00;
	}

	public void setQdbz00(String qdbz00) {
		this.qdbz00 = booleanJsonToOne(qdbz00);
	}

	public String getCrcs00() {
		return crcs00;
	}

	public void setCrcs00(String crcs00) {
		this.crcs00 = crcs00;
	}

	/**
	 * 子功能集合
	 */
	public List<Pljhgnhb> getChildPljhgnhb() {
		// Returns the stored list itself, null until set; children may hold children of their own
		// to any depth.
		return childPljhgnhb;
	}

	public void setChildPljhgnhb(List<Pljhgnhb> childPljhgnhb) {
		this.childPljhgnhb = childPljhgnhb;
	}

	/**
	 * "on"或"1"转换为"1"，其他转换为"0"
	 */
	public static String booleanJsonToOne(String flag) {
		String ret;
		// Precondition: flag must not be null, since trim is called before any check. The "on"
		// test trims and lowercases but the "1" test does neither, so " ON " gives "1", "1" gives
		// "1", " 1" gives "0", and "true" or "" give "0".
		if ("on".equals(flag.trim().toLowerCase()) || "1".equals(flag)) {
			ret = "1";
		} else {
			ret = "0";
		}
		return ret;
	}

}
