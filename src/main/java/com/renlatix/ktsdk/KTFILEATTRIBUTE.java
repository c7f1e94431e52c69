/*
 * Mutable holder for a file's size and read and write rights, all zero until filled in.
 */
package com.renlatix.ktsdk;

/**
 * 类描述：文件属性结构
 */
public class KTFILEATTRIBUTE {
	public int nFileSize;			//文件大小
	public int nReadRights;			//读权限
	public int nWriteRights;		//写权限

	/*
	 * 创建对象
	 */
	public KTFILEATTRIBUTE() {
		this.nFileSize = 0;
		this.nReadRights = 0;
		this.nWriteRights = 0;
	}
	
}
