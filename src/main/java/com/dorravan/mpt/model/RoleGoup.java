/*
 * Serializable group keyed by a plan-function code, holding one Pljhgnhb and a separate list of
 * Pljhgnhb entries.
 */
package com.dorravan.mpt.model;

import java.io.Serializable;
import java.util.List;

public class RoleGoup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 计划功能编码
	 */
	private String jhgnid;

	/**
	 * 计划功能+规划功能组合
	 */
	private Pljhgnhb pljhgnhb;;

	/**
	 * 计划功能+规划功能组合集合
	 */
	private List<Pljhgnhb> childPljhgnhb;

	public String getJhgnid() {
		return jhgnid;
	}

	public void setJhgnid(String jhgnid) {
		this.jhgnid = jhgnid;
	}

	public Pljhgnhb getPljhgnhb() {
		return pljhgnhb;
	}

	public void setPljhgnhb(Pljhgnhb pljhgnhb) {
		this.pljhgnhb = pljhgnhb;
	}

	/**
	 * This list is independent of the held Pljhgnhb's own child list; setting one never fills the
	 * other.
	 */
	public List<Pljhgnhb> getChildPljhgnhb() {
		return childPljhgnhb;
	}

	public void setChildPljhgnhb(List<Pljhgnhb> childPljhgnhb) {
		this.childPljhgnhb = childPljhgnhb;
	}

}
