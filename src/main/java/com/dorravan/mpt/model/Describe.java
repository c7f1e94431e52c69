/*
 * Contract for a response code paired with its message text.
 */
package com.dorravan.mpt.model;

public interface Describe {
	/** 获取响应编码代码 */
	Integer getCode();

	/** 获取响应编码的信息说明 */
	String getMsg();
}
